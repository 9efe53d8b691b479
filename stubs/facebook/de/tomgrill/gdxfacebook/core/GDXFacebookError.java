// Stand-in for gdx-facebook (a sign-in service, not rebuilt): a Graph error.
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookError {
}
