// Stand-in for gdx-facebook (a sign-in service, not rebuilt): hands out the Facebook service.
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookSystem {
    public static GDXFacebook install(GDXFacebookConfig config) {
        return new GDXFacebook();
    }
}
