// Stand-in for gdx-facebook (a sign-in service, not rebuilt): the permission kind of a sign-in.
package de.tomgrill.gdxfacebook.core;

public enum SignInMode {
    READ, PUBLISH
}
