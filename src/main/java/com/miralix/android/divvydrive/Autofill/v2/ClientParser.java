package com.miralix.android.divvydrive.Autofill.v2;

import android.annotation.SuppressLint;
import android.app.assist.AssistStructure;

import androidx.annotation.NonNull;
import androidx.core.util.Preconditions;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Contains view representations that are needed for the Autofill service.
 * Holds root view nodes for parsing.
 */
@SuppressLint("NewApi")
public final class ClientParser {
    /**
     * List of {@link AssistStructure} objects whose view nodes are traversed.
     */
    private final List<AssistStructure> mStructures;

    /**
     * Creates a new parser for given view structures.
     */
    @SuppressLint("RestrictedApi")
    public ClientParser(@NonNull List<AssistStructure> structures) {
        // Fails fast on a null list. The list is kept by reference, not copied.
        Preconditions.checkNotNull(structures);
        mStructures = structures;
    }

    public interface NodeProcessor {
        /**
         * Triggered on every view node during traverse.
         */
        void processNode(AssistStructure.ViewNode node);
    }

    public ClientParser(@NonNull AssistStructure structure) {
        // ImmutableList.of rejects a null structure with NullPointerException.
        this(ImmutableList.of(structure));
    }

    /**
     * Recursively traverses the view hierarchy starting from the given root node.
     */
    private void traverseRoot(AssistStructure.ViewNode viewNode, NodeProcessor nodeProcessor) {
        nodeProcessor.processNode(viewNode);
        final int childrenSize = viewNode.getChildCount();

        if (childrenSize > 0) {
            for (int i = 0; i < childrenSize; i++) {
                traverseRoot(viewNode.getChildAt(i), nodeProcessor);
            }
        }
    }

    /**
     * Traverses the window nodes of all structures and executes callbacks.
     */
    public void parse(NodeProcessor nodeProcessor) {
        // Structures are visited in list order, and within each structure every window in index
        // order, each from its root view node.
        for (AssistStructure structure : mStructures) {
            final int windowNodes = structure.getWindowNodeCount();

            for (int i = 0; i < windowNodes; i++) {
                AssistStructure.WindowNode windowNode = structure.getWindowNodeAt(i);
                traverseRoot(windowNode.getRootViewNode(), nodeProcessor);
            }
        }
    }
}
