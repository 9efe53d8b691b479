// Stand-in for gdx-facebook (a sign-in service, not rebuilt): a Graph request for one node.
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookGraphRequest {
    private String node;

    public GDXFacebookGraphRequest setNode(String node) {
        this.node = node;
        return this;
    }

    public String getNode() {
        return node;
    }

    public GDXFacebookGraphRequest useCurrentAccessToken() {
        return this;
    }
}
