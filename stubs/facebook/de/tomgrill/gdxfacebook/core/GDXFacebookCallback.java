// Stand-in for gdx-facebook (a sign-in service, not rebuilt): the outcome of a sign-in or a Graph request.
package de.tomgrill.gdxfacebook.core;

public interface GDXFacebookCallback<T> {
    void onSuccess(T result);

    void onError(GDXFacebookError error);

    void onCancel();

    void onFail(Throwable t);
}
