/*
 * Represents a person by email, name and avatar strings, and converts single users and lists of
 * them to and from JSON. Each parse path shown falls back to a user with three empty strings
 * instead of throwing, so callers get a User object back. The list helpers work on raw Lists whose
 * elements must be User instances.
 */
package com.quatadex.android.common;

import com.quatadex.android.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {

    private String email;
    private String name;
    private String avatar;

    public User(String email, String name, String avatar) {
        this.email = email;
        this.name = name;
        this.avatar = avatar;
    }

    public static User fromJsonString(String jsonString) {
        User user;

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            user = User.fromJsonObject(jsonObject);
        } catch (JSONException e) {
            user = new User("", "", "");
        }

        return user;
    }

    public static User fromJsonObject(JSONObject jsonObject) {
        User result;

        if (jsonObject == null) {
            result = new User("", "", "");
        } else {
            // optString returns "" for absent keys, so a partial object gives blank fields rather
            // than nulls.
            String email = jsonObject.optString("email");
            String name = jsonObject.optString("name");
            String avatar = jsonObject.optString("avatar");

            result = new User(email, name, avatar);
        }

        return result;
    }

    public static List fromJsonArray(JSONArray jsonArray) {
        List result = new ArrayList();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for elements that are not objects, and fromJsonObject
                // turns those into blank users; each index adds one user, so the list length
                // equals the array length.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                User user = fromJsonObject(jsonObject);

                result.add(user);
            }
        }

        return result;
    }

    public static JSONArray toJsonArray(List users) {
        JSONArray result = new JSONArray();

        if (users != null) {
            for (Object object : users) {
                // The cast throws ClassCastException for any element that is not a User; a null
                // list gives an empty array.
                User user = (User) object;
                JSONObject jsonObject = user.toJson();

                result.put(jsonObject);
            }
        }

        return result;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match keeps equals symmetric across subclasses; the field checks below
        // treat two nulls as equal.
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        if (avatar != null ? !avatar.equals(user.avatar) : user.avatar != null) return false;
        if (email != null ? !email.equals(user.email) : user.email != null) return false;
        if (name != null ? !name.equals(user.name) : user.name != null) return false;

        return true;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal users get equal hash codes.
        int result = email != null ? email.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        return result;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        JsonHelper.put(result, "email", email);
        JsonHelper.put(result, "name", name);
        JsonHelper.put(result, "avatar", avatar);

        return result;
    }

    @Override
    public String toString() {
        return "User{" +
                "email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    public String getAvatar() {
        return avatar;
    }
}
