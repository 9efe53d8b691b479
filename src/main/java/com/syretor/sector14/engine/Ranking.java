/*
 * Keeps a local top-ten score list in DB and exchanges scores with a ranking server over HTTP. The
 * list is parsed once into a cached static list of dot-grouped strings, which saveBestLocal
 * updates, sorts, trims and writes back before posting the new score. sendBest, getBestOnline and
 * getBestFriends send form-encoded requests and parse the JSON reply into RankingOnline records;
 * replies arrive through libGDX network callbacks, and nothing is done on failure or cancel.
 */
package com.syretor.sector14.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Json;
import com.syretor.sector14.data.DB;
import com.syretor.sector14.utils.FacebookController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Ranking {
    /**
     * Cache shared by every method; once loaded, DB is not read for it again.
     */
    private static ArrayList<String> rankingStr;

    private static final String key = "ranking";
    /**
     * The server base can be set with the ranking.url system property; paths such as ranking/add
     * are appended to it.
     */
    private static final String url = System.getProperty("ranking.url", "http://ranking.example/");

    public static ArrayList<String> getBestLocal() {
        if (rankingStr != null) return rankingStr;

        String ranking = DB.getInstance().get(key);
        rankingStr = new ArrayList<>();

        if (ranking != null && ranking.length() > 0) {
            // A stored value such as "12.500,3.000," splits into two entries; the trailing comma
            // adds no empty one, and empty pieces are skipped anyway.
            String[] rankings = ranking.split(",");

            ArrayList<Integer> rnum = new ArrayList<>();
            for (int i = 0; i < rankings.length; i++) {
                if (rankings[i].length() > 0) {
                    int r = Integer.parseInt(rankings[i].replace(".", ""));
                    rnum.add(r);
                }
            }
            boolean resort = false;
            do {
                resort = false;
                // Each out-of-order neighbour pair is swapped by moving the later one in front;
                // passes repeat until none swaps, leaving the highest first.
                for (int i = 1; i < rnum.size(); i++) {
                    if (rnum.get(i - 1) < rnum.get(i)) {
                        rnum.add(i - 1, rnum.remove(i));
                        resort = true;
                    }
                }
            } while (resort);

            for (int i = 0; i < rnum.size(); i++) {
                String original = "" + rnum.get(i);
                // One dot per full group of three digits: 1234567 has 7 digits, so 2 dots; the
                // first pass makes "1234.567", the second cuts at index 1 for "1.234.567".
                int duplicate = (original.length() - 1) / 3;
                for (int ii = 1; ii <= duplicate; ii++) {
                    original = original.substring(0, original.length() - ii * 3 - (ii - 1)) + "." + original.substring(original.length() - ii * 3 - (ii - 1));
                }
                rankingStr.add(original);
            }
        } else {
            // With nothing stored, the defaults are 10000 down to 1000 in steps of 1000, written
            // without dots.
            for (int i = 10; i > 0; i--) {
                rankingStr.add("" + (i) * 1000);
            }
        }

        return rankingStr;
    }

    /**
     * When lastValue is positive, the first entry equal to it is dropped before value is added;
     * then the list is sorted, cut to ten, saved and value is posted.
     */
    public static void saveBestLocal(int value, int lastValue, String idFacebook, String nameFacebook) {
        getBestLocal();

        if (lastValue > 0) {
            String toRemove = "" + lastValue;
            for (int i = 0; i < rankingStr.size(); i++) {
                // stored entries may carry thousands separators
                if (rankingStr.get(i).replace(".", "").equals(toRemove)) {
                    rankingStr.remove(i);
                    break;
                }
            }
        }
        // The new entry has no dots, so the list can mix both forms; every reader strips dots
        // before parsing.
        rankingStr.add("" + value);

        boolean resort = false;
        do {
            resort = false;
            for (int i = 1; i < rankingStr.size(); i++) {
                if (Integer.parseInt(rankingStr.get(i - 1).replace(".", "")) < Integer.parseInt(rankingStr.get(i).replace(".", ""))) {
                    rankingStr.add(i - 1, rankingStr.remove(i));
                    resort = true;
                }
            }
        } while (resort);

        while (rankingStr.size() > 10) {
            rankingStr.remove(rankingStr.size() - 1);
        }

        // Saved as entries each followed by a comma, e.g. "12.500,9000,8000,".
        String dbValue = "";
        for (int i = 0; i < rankingStr.size(); i++) {
            dbValue += rankingStr.get(i) + ",";
        }

        DB.getInstance().set(key, dbValue);

        // Posted even when the score did not stay in the top ten.
        postRanking(value, idFacebook, nameFacebook);
    }

    /**
     * Sends the device id, Facebook id and name and the score as a form-encoded POST; the reply is
     * ignored.
     */
    public static void postRanking(int value, String idFacebook, String nameFacebook) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("device_id", DB.getInstance().getUniqueId());
        postMap.put("facebook_id", idFacebook);
        postMap.put("name_", nameFacebook);
        postMap.put("value", value + "");
        String request = HttpParametersUtils.convertHttpParameters(postMap);

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        httpRequest.setUrl(url + "ranking/add");
        httpRequest.setContent(request);

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

            }

            public void failed(Throwable t) {
            }

            public void cancelled() {
            }
        });
    }

    public static void sendBest(String idFacebook, String nameFacebook) {
        getBestLocal();
        // Skips an empty list and one whose best is 10000, the top default value.
        if (rankingStr.size() == 0 || Integer.parseInt(rankingStr.get(0).replace(".", "")) == 10000) return;

        Map<String, String> postMap = new HashMap<>();
        postMap.put("device_id", DB.getInstance().getUniqueId());
        postMap.put("facebook_id", idFacebook);
        postMap.put("facebook_name", nameFacebook);
        String request = HttpParametersUtils.convertHttpParameters(postMap);

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        httpRequest.setUrl(url + "ranking/has");
        httpRequest.setContent(request);

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String resultAsString = httpResponse.getResultAsString();
                Json json = new Json();
                RankingOnline[] ranks = json.fromJson(RankingOnline[].class, resultAsString);

                // Reposts the local best when the server has no entry or its first entry is lower,
                // e.g. local "12.500" against a server 9000 posts 12500. rankingStr is read when
                // the reply arrives, not when the request was made.
                if (ranks == null || ranks.length == 0 || ranks[0].value < Integer.parseInt(rankingStr.get(0).replace(".", ""))) {
                    postRanking(Integer.parseInt(rankingStr.get(0).replace(".", "")), idFacebook, nameFacebook);
                }
            }

            public void failed(Throwable t) {
            }

            public void cancelled() {
            }
        });
    }

    public interface RankingOnlineResult {
        void onResult(ArrayList<RankingOnline> ranks);
    }

    /**
     * Asks the server for its best list with a GET carrying form content; on a reply each entry
     * gets a 1-based position in the order received before the callback runs, and on failure the
     * callback is never called.
     */
    public static void getBestOnline(final RankingOnlineResult rankingOnlineResult, String idFacebook, String nameFacebook) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("device_id", DB.getInstance().getUniqueId());
        postMap.put("facebook_id", idFacebook);
        postMap.put("facebook_name", nameFacebook);
        String request = HttpParametersUtils.convertHttpParameters(postMap);

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(url + "ranking/best");
        httpRequest.setContent(request);

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String resultAsString = httpResponse.getResultAsString();
                Json json = new Json();
                RankingOnline[] ranks = json.fromJson(RankingOnline[].class, resultAsString);
                ArrayList<RankingOnline> ret = new ArrayList<>();
                for (int i = 0; i < ranks.length; i++) {
                    ranks[i].position = i+1;
                    ret.add(ranks[i]);
                }

                rankingOnlineResult.onResult(ret);
            }

            public void failed(Throwable t) {
                System.out.print("");
            }

            public void cancelled() {
                System.out.print("");
            }
        });
    }

    /**
     * Friend ids are sent as one JSON array string, e.g. ids 11 and 22 give ["11","22"] and no
     * friends give [].
     */
    public static void getBestFriends(ArrayList<FacebookController.FacebookUser> friends, final RankingOnlineResult rankingOnlineResult) {

        Map<String, String> postMap = new HashMap<>();
        String str = "[";
        for (int i = 0; i < friends.size(); i++) {
            str += (i > 0 ? "," : "") + "\"" + friends.get(i).getId() + "\"";
        }
        str += "]";
        postMap.put("friends_facebook_id", str);
        String request = HttpParametersUtils.convertHttpParameters(postMap);

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(url + "ranking/friends");
        httpRequest.setContent(request);

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String resultAsString = httpResponse.getResultAsString();
                Json json = new Json();
                RankingOnline[] ranks = json.fromJson(RankingOnline[].class, resultAsString);
                ArrayList<RankingOnline> ret = new ArrayList<>();
                for (int i = 0; i < ranks.length; i++) {
                    ranks[i].position = i+1;
                    ret.add(ranks[i]);
                }

                rankingOnlineResult.onResult(ret);
            }

            public void failed(Throwable t) {
                System.out.print("");
            }

            public void cancelled() {
                System.out.print("");
            }
        });
    }


    /**
     * Fields are filled by libGDX Json from reply keys of the same names; position is set locally.
     */
    public static class RankingOnline {
        public int position;
        public String name;
        public int value;
        public String valueStr;
        public String facebook_id;
        public String device_id;

        /**
         * Formats value with a dot per group of three digits the first time and keeps the result,
         * e.g. 25000 gives "25.000"; a valueStr already present is returned as is.
         */
        public String getValue() {
            if (valueStr == null) {
                valueStr = "" + value;
                int duplicate = (valueStr.length() - 1) / 3;
                for (int ii = 1; ii <= duplicate; ii++) {
                    valueStr = valueStr.substring(0, valueStr.length() - ii * 3 - (ii - 1)) + "." + valueStr.substring(valueStr.length() - ii * 3 - (ii - 1));
                }
            }
            return valueStr;
        }
    }
}
