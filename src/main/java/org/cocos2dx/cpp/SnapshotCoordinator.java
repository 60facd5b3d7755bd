/*
 * Wraps a SnapshotsClient so callers can wait until a snapshot name is closed before opening it
 * again. Both open calls record the name in a map before the client's task finishes. Commit,
 * discard or a failed open removes the name and completes the task that waitForClosed handed out.
 * Every method returns the client's own task with a listener added, so callers see the same
 * results as calling the client directly. The listeners run on the main thread, so a close takes
 * effect only once the main looper runs.
 */
package org.cocos2dx.cpp;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes each snapshot call on to the given SnapshotsClient and keeps one open handle per snapshot
 * name: opening marks the name open, committing, discarding or a failed open closes it, and
 * waitForClosed lets a caller wait for that close before opening the name again.
 */
public class SnapshotCoordinator {

    /**
     * The one instance getInstance returns; all callers that use it share the record of open
     * names.
     */
    private static final SnapshotCoordinator theInstance = new SnapshotCoordinator();

    // For each open snapshot name, the source whose task completes once it is closed.
    private final Map<String, TaskCompletionSource<Result>> openNames = new HashMap<>();

    public static SnapshotCoordinator getInstance() {
        return theInstance;
    }

    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(SnapshotsClient snapshotsClient, boolean forceReload) {
        return snapshotsClient.load(forceReload);
    }

    /**
     * A name not in the map gives a task already complete with success. An open name gives the
     * pending task that close completes, and every caller waiting on that name gets the same task.
     */
    public Task<Result> waitForClosed(String filename) {
        TaskCompletionSource<Result> closed = openNames.get(filename);
        return (closed == null) ? Tasks.forResult((Result) Status.RESULT_SUCCESS) : closed.getTask();
    }

    public Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient snapshotsClient,
                                                               String filename, boolean createIfNotFound) {
        // The name is recorded at once, before the client's open finishes, so a waitForClosed
        // called straight after this returns a pending task.
        return markOpen(filename, snapshotsClient.open(filename, createIfNotFound));
    }

    public Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient snapshotsClient,
                                                               SnapshotMetadata snapshotMetadata) {
        // Keyed by the metadata's unique name, the same key closeWhenDone reads from an opened
        // snapshot.
        return markOpen(snapshotMetadata.getUniqueName(), snapshotsClient.open(snapshotMetadata));
    }

    public Task<SnapshotMetadata> commitAndClose(SnapshotsClient snapshotsClient, Snapshot snapshot,
                                                 SnapshotMetadataChange metadataChange) {
        return closeWhenDone(snapshot, snapshotsClient.commitAndClose(snapshot, metadataChange));
    }

    public Task<Void> discardAndClose(SnapshotsClient snapshotsClient, Snapshot snapshot) {
        return closeWhenDone(snapshot, snapshotsClient.discardAndClose(snapshot));
    }

    // A failed open leaves nothing to close, so it closes the name at once.
    private <T> Task<T> markOpen(final String filename, Task<T> openTask) {
        // Opening a name that is still open keeps its existing source, so one close releases
        // earlier and later waiters together.
        if (!openNames.containsKey(filename)) {
            openNames.put(filename, new TaskCompletionSource<Result>());
        }
        // addOnFailureListener returns the task it was called on, so the caller gets the client's
        // task itself.
        return openTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                close(filename);
            }
        });
    }

    private <T> Task<T> closeWhenDone(Snapshot snapshot, Task<T> task) {
        final String filename = snapshot.getMetadata().getUniqueName();
        // A complete listener runs on success and on failure alike, so a commit or discard that
        // fails still closes the name.
        return task.addOnCompleteListener(new OnCompleteListener<T>() {
            @Override
            public void onComplete(@NonNull Task<T> closeTask) {
                close(filename);
            }
        });
    }

    private void close(String filename) {
        // Removing the entry before setting the result means a second close of the same name finds
        // nothing, so the result is never set twice, which TaskCompletionSource would reject.
        TaskCompletionSource<Result> closed = openNames.remove(filename);
        if (closed != null) {
            closed.setResult(Status.RESULT_SUCCESS);
        }
    }
}
