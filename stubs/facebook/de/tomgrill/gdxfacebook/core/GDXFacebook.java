// Stand-in for gdx-facebook (a sign-in service, not rebuilt): the account it signs in is
// read from the JSON file named by the system property facebook.account, which holds the Graph
// answers by node, e.g. {"me": {"id": "1", "name": "Ann"}, "me/friends": {"data": [...]}}.
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.File;

public class GDXFacebook {
    private JsonValue account;

    public boolean isSignedIn() {
        return account != null;
    }

    public void signIn(SignInMode mode, Array<String> permissions, GDXFacebookCallback<SignInResult> callback) {
        String path = System.getProperty("facebook.account");
        JsonValue read = null;
        try {
            if (path != null && new File(path).isFile()) read = new JsonReader().parse(new FileHandle(path));
        } catch (Exception ex) {
            callback.onFail(ex);
            return;
        }
        if (read == null || !read.has("me")) {
            callback.onCancel();
            return;
        }
        account = read;
        callback.onSuccess(new SignInResult());
    }

    public void graph(GDXFacebookGraphRequest request, GDXFacebookCallback<JsonResult> callback) {
        if (account == null || !account.has(request.getNode())) {
            callback.onError(new GDXFacebookError());
            return;
        }
        callback.onSuccess(new JsonResult(account.get(request.getNode())));
    }
}
