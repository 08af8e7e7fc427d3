/*
 * Holds one page of comments plus a total count, built by PARSER_JSON from a response's "data"
 * object and then edited in place: appendComments adds pages while skipping ids already present,
 * appendOrUpdateCommentLists replaces a comment with the same id or puts a new one first, and
 * deleteComment removes by id. totalCount changes only in the last two, by one per insert or
 * removal.
 */
package com.tencent.movieticket.film.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentData implements UnProguardable {


    public int totalCount;
    public List<Comment> comments;
    /**
     * Transient, so Gson never sets it from JSON and it keeps its false default.
     */
    public transient boolean isRecommend = false;

    /**
     * Returns null for empty input, the literal text null, a missing or non-object "data" member
     * (getJSONObject throws JSONException) or JSON Gson can't map; errors are printed, not thrown.
     * Otherwise "data" is turned back into a string and mapped onto CommentData by field name.
     */
    public static CommentData PARSER_JSON(String respond) {
        CommentData result = null;
        if (!TextUtils.isEmpty(respond) && !"null".equalsIgnoreCase(respond)) {
            try {
                JSONObject source = NBSJSONObjectInstrumentation.init(respond);
                JSONObject data = source.getJSONObject("data");
                if (null != data) {
                    Gson gson = new Gson();
                    String jsonString = (data instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) data) : data.toString();
                    result = gson.fromJson(jsonString, CommentData.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Only ids present before the call are filtered, so duplicates inside appendComments are all
     * added; e.g. existing [a, b] plus [b, c] gives [a, b, c]. When comments is null the given
     * list itself is adopted, not copied, and totalCount is left alone either way.
     */
    public void appendComments(List<Comment> appendComments) {
        if (null != appendComments) {
            // 将原来的数据的commentId 缓存，避免重复
            Set<String> commentIdLists = new HashSet<String>();
            if (null != comments) {
                for (Comment comment : comments) {

                    if (!commentIdLists.contains(comment.id)) {
                        commentIdLists.add(comment.id);
                    }
                }
            }

            if (null != comments) {
                for (Comment comment : appendComments) {
                    if (!commentIdLists.contains(comment.id)) {
                        // 过滤掉重复的数据
                        comments.add(comment);
                    }
                }
            } else {
                // 第一次存入数据
                comments = appendComments;
            }
        }
    }


    /**
     * 增量更新影评列表
     */
    public void appendOrUpdateCommentLists(Comment newComment) {
        // Without a loaded list nothing is added, so a comment passed in before the first page
        // arrives is dropped.
        if (comments == null) {
            return;
        }
        Comment sameComment = updateSameComment(newComment);
        if (sameComment == null && newComment != null) {
            comments.add(0, newComment);
            ++totalCount;
        }
    }

    /**
     * 删除
     */
    public void deleteComment(Comment comment) {
        if (comments != null) {
            // The iterator's remove lets entries go during the walk without a
            // ConcurrentModificationException; every entry with the id is removed and counted off.
            // The given comment and each listed id must be non-null.
            for (Iterator<Comment> it = comments.iterator(); it.hasNext(); ) {
                Comment c = it.next();
                if (c.id.equals(comment.id)) {
                    it.remove();
                    --totalCount;
                }
            }
        }
    }

    /**
     * Returns the replaced comment, or null when none matched, which is how
     * appendOrUpdateCommentLists decides to insert instead; only the first id match is replaced
     * and null entries are skipped.
     */
    public Comment updateSameComment(Comment newComment) {
        if (comments == null || comments.isEmpty()) {
            return null;
        }
        final int count = comments.size();
        for (int i = 0; i < count; ++i) {
            Comment comment_temp = comments.get(i);
            if (comment_temp != null && comment_temp.equals(newComment)) {
                comments.set(i, newComment);
                return comment_temp;
            }
        }
        return null;
    }
}
