/*
 * Wraps the gdx-facebook library to sign in, look up the user's profile and friends through the
 * Graph API, and load profile pictures as textures. The constructor installs the library and reads
 * the id and name stored through DB under fb_id and fb_name. It signs in again when the fb_logged
 * key holds a non-empty value. A successful sign-in triggers a "me" request, whose callback hands
 * the id and name back to DB. The friends and picture calls pass their results to callbacks
 * supplied by the caller. All results arrive asynchronously, so the getters reflect only callbacks
 * that have already run.
 */
package com.syretor.sector14.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StreamUtils;
import com.syretor.sector14.data.DB;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookConfig;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.GDXFacebookGraphRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;
import de.tomgrill.gdxfacebook.core.JsonResult;
import de.tomgrill.gdxfacebook.core.SignInMode;
import de.tomgrill.gdxfacebook.core.SignInResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class FacebookController {

    private static final String KEY_ID = "fb_id";
    private static final String KEY_NAME = "fb_name";
    private static final String KEY = "fb_logged";
    /**
     * Graph API base address, which the facebook.graph.url system property can override. It is
     * read once when the class loads, and the picture request appends a user id and a picture path
     * to it.
     */
    private static final String graphUrl = System.getProperty("facebook.graph.url", "https://graph.facebook.com/");

    private GDXFacebook facebook;

    private String facebookId;
    private String facebookName;

    public FacebookController() {

        // Create and configure facebook object
        GDXFacebookConfig config = new GDXFacebookConfig();
        config.APP_ID = "YOUR_FACEBOOK_APP_ID";
        config.PREF_FILENAME = ".facebookSessionData";
        config.GRAPH_API_VERSION = "v2.6";
        facebook = GDXFacebookSystem.install(config);

        this.facebookId = DB.getInstance().get(KEY_ID);
        this.facebookName = DB.getInstance().get(KEY_NAME);

        // The sign-in callback stores "1" under this key, so any non-empty value makes start-up
        // retry the sign-in.
        String fb_logged = DB.getInstance().get(KEY);
        if (fb_logged != null && fb_logged.length() > 0) {
            this.login();
        }

    }

    public GDXFacebook getFacebook() {
        return facebook;
    }

    /**
     * Also hands the id to DB under fb_id, the key the constructor reads at start-up.
     */
    private void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
        DB.getInstance().set(KEY_ID, this.facebookId);
    }

    public String getFacebookId() {
        return facebookId;
    }

    private void setFacebookName(String name) {
        this.facebookName = name;
        DB.getInstance().set(KEY_NAME, this.facebookName);
    }

    public String getFacebookName() {
        return this.facebookName;
    }

    public void login() {

        // Common Facebook Login. Sign in with READ permissions.

        if (facebook.isSignedIn()) {
            // An existing session skips the sign-in dialog, and the profile is fetched only when
            // no id is held yet.
            if (facebookId == null)
                this.getMe();

            return;
        }

        Array<String> permissions = new Array<String>();
        permissions.add("email");
        permissions.add("public_profile");

        facebook.signIn(SignInMode.READ, permissions, new GDXFacebookCallback<SignInResult>() {

            @Override
            public void onSuccess(SignInResult data) {

                // Unlike the branch above, this also treats an empty id as not yet fetched.
                if (facebookId == null || facebookId.length() == 0) {
                    FacebookController.this.getMe();
                }

                // Sets the fb_logged key, which makes the next constructor call sign in again.
                DB.getInstance().set(KEY, "1");
            }

            @Override
            public void onError(GDXFacebookError error) {
                System.out.print("");
            }

            @Override
            public void onCancel() {
                System.out.print("");
            }

            @Override
            public void onFail(Throwable t) {
                System.out.print("");
            }
        });
    }

    /**
     * Requests the signed-in user's own profile node using the current access token. The id and
     * name are then stored through the setters, which also pass them to DB. login calls this only
     * once a session exists.
     */
    public void getMe() {

        // Common request to the Graph API.
        GDXFacebookGraphRequest request = new GDXFacebookGraphRequest();
        request.setNode("me"); // The Graph Path.
        request.useCurrentAccessToken();

        facebook.graph(request, new GDXFacebookCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult data) {
                // The data object contains the parsed JsonData
                JsonValue value = data.getJsonValue();

                // The id is stored before the name, so these two fields update one after the
                // other.
                FacebookController.this.setFacebookId(value.getString("id"));
                FacebookController.this.setFacebookName(value.getString("name"));
            }

            @Override
            public void onError(GDXFacebookError error) {
                System.out.print("");
            }

            @Override
            public void onCancel() {
                System.out.print("");
            }

            @Override
            public void onFail(Throwable t) {
                System.out.print("");
            }
        });
    }

    /**
     * Receives the parsed friend list from getFriends.
     */
    public interface FacebookFriendsResult {
        void onResult(ArrayList<FacebookUser> friends);
    }

    /**
     * An id and name pair built from one entry of the friends response, with no setters.
     */
    public static class FacebookUser {
        private String facebookId;
        private String facebookName;

        public FacebookUser(String id, String name) {
            this.facebookId = id;
            this.facebookName = name;
        }

        public String getId() {
            return this.facebookId;
        }

        public String getName() {
            return this.facebookName;
        }
    }

    /**
     * Requests the user's friends and reports them through the callback. Nothing is reported on
     * error, cancel or failure, so the callback may never run.
     */
    public void getFriends(final FacebookFriendsResult facebookFriendsResult) {

        // Common request to the Graph API.
        GDXFacebookGraphRequest request = new GDXFacebookGraphRequest();
        request.setNode("me/friends"); // The Graph Path.
        request.useCurrentAccessToken();

        facebook.graph(request, new GDXFacebookCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult data) {
                // The data object contains the parsed JsonData

                JsonValue value = data.getJsonValue().get("data");

                // Each entry of the response's data array becomes one FacebookUser, kept in
                // response order. An empty array yields an empty list.
                ArrayList<FacebookUser> arrayList = new ArrayList<>();

                for (int i = 0; i < value.size; i++) {
                    arrayList.add(new FacebookUser(value.get(i).getString("id"),
                            value.get(i).getString("name")));
                }

                // A null callback is tolerated, and the parsed list is then dropped.
                if (facebookFriendsResult != null) {
                    facebookFriendsResult.onResult(arrayList);
                }

            }

            @Override
            public void onError(GDXFacebookError error) {
                System.out.print("");
            }

            @Override
            public void onCancel() {
                System.out.print("");
            }

            @Override
            public void onFail(Throwable t) {
                System.out.print("");
            }
        });
    }


    /**
     * Receives the downloaded picture as a region on the render thread.
     */
    public interface DownloadImageResult {
        void onResult(TextureRegion texture);
    }

    /**
     * Fetches a user's small profile picture on a new background thread and delivers it as a
     * TextureRegion. When the download throws or returns no bytes, the callback is never called.
     */
    public static void downloadImage(final String facebookId, final DownloadImageResult result) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fixed 200 KB receive buffer. download fills it from index 0 and returns how many
                // bytes it wrote.
                final byte[] buffer = new byte[200 * 1024];
                int count = download(buffer, graphUrl + facebookId + "/picture?type=small");
                if (count != 0) {

                    // Decodes only the first count bytes of the buffer into a Pixmap.
                    final Pixmap pixmap = new Pixmap(buffer, 0, count);

                    final int w = pixmap.getWidth(), h = pixmap.getHeight();
                    // Power-of-two texture sizes. For example, a 50x50 picture is copied into a
                    // 64x64 pixmap, and the region built below keeps only the original 50x50
                    // corner.
                    final int tw = MathUtils.nextPowerOfTwo(pixmap.getWidth()), th = MathUtils.nextPowerOfTwo(pixmap.getHeight());

                    final Pixmap potPixmap = new Pixmap(tw, th, pixmap.getFormat());
                    potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
                    // The source pixmap is freed once copied, and the padded one once the
                    // Texture is made.
                    pixmap.dispose();

                    // libGDX creates Textures only on the thread that owns the GL context, so
                    // texture creation is posted to the render thread.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // With a null result no Texture is made, but the padded pixmap is
                            // still disposed after this check.
                            if (result != null) {
                                result.onResult(new TextureRegion(new Texture(potPixmap), 0, 0, w, h));
                            }
                            potPixmap.dispose();
                        }
                    });
                }
            }

            // Reads the whole HTTP response body into the buffer and returns its length. Any
            // exception yields 0, including connection failures and HTTP error statuses raised by
            // getInputStream, and the caller treats 0 as no picture.
            private int download(byte[] buffer, String url) {

                InputStream stream = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    connection.setUseCaches(true);
                    connection.connect();
                    stream = connection.getInputStream();
                    int offset = 0;
                    while (true) {
                        // Each read asks only for the space left after offset, so chunks are
                        // appended in order until read reports end of stream with -1.
                        int count = stream.read(buffer, offset, buffer.length - offset);
                        if (count == -1)
                            break;
                        offset += count;
                    }
                    return offset;
                } catch (Exception ex) {
                    return 0;
                } finally {
                    // Runs on both the success path and the exception path.
                    StreamUtils.closeQuietly(stream);
                }
            }
        }).start();
    }

}
