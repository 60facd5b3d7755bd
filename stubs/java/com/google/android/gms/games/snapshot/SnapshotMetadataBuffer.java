/* Stand-in for Play Games' list of snapshot metadata; the games server is not rebuilt. */
package com.google.android.gms.games.snapshot;

import java.util.Iterator;
import java.util.List;

public class SnapshotMetadataBuffer implements Iterable<SnapshotMetadata> {
    private final List<SnapshotMetadata> metadata;

    public SnapshotMetadataBuffer(List<SnapshotMetadata> metadata) {
        this.metadata = metadata;
    }

    public int getCount() {
        return metadata.size();
    }

    public void release() {
        // Entries already taken stay usable, unlike unfrozen ones from the real buffer.
        metadata.clear();
    }

    @Override
    public Iterator<SnapshotMetadata> iterator() {
        return metadata.iterator();
    }
}
