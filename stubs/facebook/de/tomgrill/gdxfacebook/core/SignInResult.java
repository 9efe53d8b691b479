// Stand-in for gdx-facebook (a sign-in service, not rebuilt): a successful sign-in.
package de.tomgrill.gdxfacebook.core;

public class SignInResult {
}
