// Stand-in for gdx-facebook (a sign-in service, not rebuilt): the settings FacebookController fills in.
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookConfig {
    public String APP_ID;
    public String PREF_FILENAME;
    public String GRAPH_API_VERSION;
}
