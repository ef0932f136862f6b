// Stand-in for Google's instance-ID token service, which no machine here reaches: a token is
// computed from this install's instance id, kept in SharedPreferences, the sender id and the scope.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static final String ID_KEY = "instance_id";
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        // The service refuses an unknown sender.
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String id = prefs.getString(ID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(ID_KEY, id).apply();
        }
        return UUID.nameUUIDFromBytes((id + "|" + authorizedEntity + "|" + scope).getBytes()).toString();
    }

    /**
     * Only the local id is dropped, so the next getToken makes a new id and token; Google's call
     * also revokes the old tokens at its service.
     */
    public void deleteInstanceID() throws IOException {
        prefs.edit().remove(ID_KEY).apply();
    }
}
