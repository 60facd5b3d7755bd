/*
 * Stand-in for Play Games snapshots: the games server is not rebuilt. It keeps each account's
 * snapshots by name, as last committed, with the commit time as last-modified. An open snapshot
 * is a copy: discarding it keeps what was stored. One device never meets a conflict.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SnapshotsClient {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

    /**
     * Kept only in memory, so saved games vanish when the process ends, unlike Play Games, which
     * keeps them on its server.
     */
    private static final Map<String, Map<String, Snapshot>> storedByAccount = new HashMap<>();
    private final Map<String, Snapshot> stored;

    SnapshotsClient(String account) {
        if (!storedByAccount.containsKey(account)) {
            storedByAccount.put(account, new LinkedHashMap<String, Snapshot>());
        }
        stored = storedByAccount.get(account);
    }

    /**
     * Ignores forceReload and always reports fresh data, unlike Play Games, which may serve a
     * stale cached list.
     */
    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        List<SnapshotMetadata> metadata = new ArrayList<>();
        for (Snapshot snapshot : stored.values()) {
            metadata.add(snapshot.getMetadata());
        }
        return Tasks.forResult(new AnnotatedData<>(new SnapshotMetadataBuffer(metadata), false));
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
        return open(metadata.getUniqueName(), false);
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
        Snapshot last = stored.get(fileName);
        if (last == null && !createIfNotFound) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No snapshot " + fileName)));
        }
        try {
            Snapshot snapshot = (last == null) ? new Snapshot(new SnapshotMetadata(fileName, 0), new byte[0])
                    : new Snapshot(last.getMetadata(), last.getSnapshotContents().readFully());
            return Tasks.forResult(new DataOrConflict<>(snapshot));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Ignores metadataChange, so any description, cover image or played time set there is dropped,
     * unlike Play Games, which stores them with the snapshot.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        SnapshotMetadata metadata = new SnapshotMetadata(snapshot.getMetadata().getUniqueName(), System.currentTimeMillis());
        try {
            stored.put(metadata.getUniqueName(), new Snapshot(metadata, snapshot.getSnapshotContents().readFully()));
            return Tasks.forResult(metadata);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public boolean isConflict() {
            return false;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return null;
        }
    }

    /* One device never meets a conflict, so none is ever made. */
    public abstract static class SnapshotConflict {
        public abstract Snapshot getSnapshot();

        public abstract Snapshot getConflictingSnapshot();
    }
}
