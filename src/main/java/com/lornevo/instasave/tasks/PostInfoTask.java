/*
 * Resolves a post or profile link into a list of MediaFile items on a background thread and
 * delivers it to a PostsCallback on the main thread. doInBackground first requests the link with
 * its query replaced by "?__a=1" and takes the "graphql" object from the JSON reply. If that
 * yields null, it downloads the page HTML with Jsoup and extracts the same object from the
 * embedded "entry_data" JSON. onPostExecute turns a "shortcode_media" object into one item per
 * image or video and a "user" object into one item for the profile picture. Failures in either
 * fetch are sent as MobclickAgent events with the exception message.
 */
package com.lornevo.instasave.tasks;

import android.os.AsyncTask;

import com.lornevo.instasave.activity.MyApplication;
import com.lornevo.instasave.callbacks.PostsCallback;
import com.lornevo.instasave.model.MediaFile;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.json.JSONArray;
import org.json.JSONObject;

public class PostInfoTask extends AsyncTask<Void, Void, JSONObject> {
    private String url;
    private PostsCallback listener;
    /**
     * Group 1 spans from after "entry_data": to the first following ,"hostname"; the lazy .*?
     * stops at the earliest match, and the captured text must be one complete JSON object for
     * parsing to succeed.
     */
    private Pattern entryDataPattern = Pattern.compile("\"entry_data\":(.*?),\"hostname\"");

    public PostInfoTask(String url, PostsCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    // Falls back to the JSON embedded in the page's HTML.
    private JSONObject parseHtml() {
        try {
            // get() fetches and parses the page; toString serialises the document again so the
            // regex can search the script text.
            String html = Jsoup.connect(url).get().toString();
            Matcher matcher = entryDataPattern.matcher(html);
            if (matcher.find()) {
                String entryString = matcher.group(1);
                JSONObject entryJson = new JSONObject(entryString);
                // PostPage is checked before ProfilePage, and either way the first element's
                // "graphql" object is returned, the same shape fetchJson returns, so onPostExecute
                // treats both sources alike; with neither key the method falls through to null.
                if (entryJson.optJSONArray("PostPage") != null) {
                    return entryJson.getJSONArray("PostPage")
                            .getJSONObject(0)
                            .getJSONObject("graphql");
                } else if (entryJson.optJSONArray("ProfilePage") != null) {
                    return entryJson.getJSONArray("ProfilePage")
                            .getJSONObject(0)
                            .getJSONObject("graphql");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions without a message are only printed, not reported.
            if (e.getMessage() != null) {
                Map<String, String> jsonMap = new HashMap<>();
                jsonMap.put("type", e.getMessage());
                MobclickAgent.onEvent(MyApplication.getContext(), "jsoup_parse_exception", jsonMap);
            }
        }
        return null;
    }

    // Requests the post's JSON through the "?__a=1" query.
    private JSONObject fetchJson() {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String jsonUrl;
        // Any existing query is dropped before appending, so a link ending in /p/abc/?x=1 becomes
        // one ending in /p/abc/?__a=1; a link without a trailing slash gets the query right after
        // its last path segment.
        if (url.contains("?"))
            jsonUrl = url.substring(0, url.indexOf("?")) + "?__a=1";
        else
            jsonUrl = url + "?__a=1";
        try {
            // This local variable shadows the url field, which keeps the original link that is
            // passed back to the callback.
            URL url = new URL(jsonUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // optJSONObject returns null when the reply has no "graphql" object, and a reply that
            // is not JSON throws here; both cases end in null and trigger the HTML fallback.
            return new JSONObject(builder.toString()).optJSONObject("graphql");
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                Map<String, String> jsonMap = new HashMap<>();
                jsonMap.put("type", e.getMessage());
                MobclickAgent.onEvent(MyApplication.getContext(), "json_parse_exception", jsonMap);
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        JSONObject object = fetchJson();
        // parseHtml runs only when the JSON request produced null, so each task makes at most two
        // requests.
        return object == null ? parseHtml() : object;
    }

    @Override
    protected void onPostExecute(JSONObject postJson) {
        if (postJson == null) {
            // A null list means the link could not be resolved; the original url is passed back in
            // every outcome.
            listener.onPostsLoaded(null, url);
        } else {
            JSONObject entryJson;
            String postId, username, captionText, avatarUrl, mediaUrl, fileName;
            boolean isVideo;
            List<MediaFile> postList = new ArrayList<>();
            if (postJson.optJSONObject("shortcode_media") != null) {
                entryJson = postJson.optJSONObject("shortcode_media");
                postId = entryJson.optString("id");
                username = entryJson.optJSONObject("owner").optString("username");
                avatarUrl = entryJson.optJSONObject("owner").optString("profile_pic_url");
                // The caption stays null when the caption edges array is missing or empty;
                // otherwise the first edge's node text is used.
                captionText = null;
                JSONArray textJsonArray = entryJson.optJSONObject("edge_media_to_caption").optJSONArray("edges");
                if (textJsonArray != null && textJsonArray.length() > 0) {
                    JSONObject nodeJson = textJsonArray.optJSONObject(0).optJSONObject("node");
                    captionText = nodeJson.optString("text");
                }
                // Without "edge_sidecar_to_children" the post holds one image or video; otherwise
                // each child edge becomes its own MediaFile sharing the parent's id, owner, avatar
                // and caption.
                if (entryJson.optJSONObject("edge_sidecar_to_children") == null) {
                    isVideo = entryJson.optBoolean("is_video");
                    // Videos take video_url with an .mp4 name, and images take display_url with a
                    // .jpg name.
                    if (isVideo) {
                        mediaUrl = entryJson.optString("video_url");
                        fileName = randomFileName() + ".mp4";
                    } else {
                        mediaUrl = entryJson.optString("display_url");
                        fileName = randomFileName() + ".jpg";
                    }
                    postList.add(new MediaFile(postId, username, captionText, avatarUrl, isVideo, mediaUrl, fileName, url));
                    listener.onPostsLoaded(postList, url);
                } else {
                    JSONArray edges = entryJson.optJSONObject("edge_sidecar_to_children").optJSONArray("edges");
                    // If the children edges array is missing, an empty list is still delivered
                    // rather than null.
                    if (edges != null) {
                        for (int i = 0; i < edges.length(); i++) {
                            JSONObject nodeJson = edges.optJSONObject(i).optJSONObject("node");
                            isVideo = nodeJson.optBoolean("is_video");
                            if (isVideo) {
                                mediaUrl = nodeJson.optString("video_url");
                                fileName = randomFileName() + ".mp4";
                            } else {
                                mediaUrl = nodeJson.optString("display_url");
                                fileName = randomFileName() + ".jpg";
                            }
                            postList.add(new MediaFile(postId, username, captionText, avatarUrl, isVideo, mediaUrl, fileName, url));
                        }
                    }
                    listener.onPostsLoaded(postList, url);
                }
            } else if (postJson.optJSONObject("user") != null) {
                entryJson = postJson.optJSONObject("user");
                postId = entryJson.optString("id");
                username = entryJson.optString("username");
                // optString with a null fallback returns null only when the key is absent, so the
                // HD picture is preferred, then the standard one, then none.
                if (entryJson.optString("profile_pic_url_hd", null) != null)
                    avatarUrl = entryJson.optString("profile_pic_url_hd");
                else if (entryJson.optString("profile_pic_url", null) != null)
                    avatarUrl = entryJson.optString("profile_pic_url");
                else
                    avatarUrl = null;
                // For a profile the biography fills the caption, and the profile picture serves as
                // both avatar and download, stored as a non-video .jpg.
                captionText = entryJson.optString("biography");
                mediaUrl = avatarUrl;
                fileName = randomFileName() + ".jpg";
                postList.add(new MediaFile(postId, username, captionText, avatarUrl, false, mediaUrl, fileName, url));
                listener.onPostsLoaded(postList, url);
            } else {
                // A graphql object with neither key is reported like a failed fetch.
                listener.onPostsLoaded(null, url);
            }
        }
    }

    private String randomFileName() {
        // Removing the four dashes from a random UUID leaves a 32-character hex name, so repeated
        // downloads of the same post get distinct files.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
