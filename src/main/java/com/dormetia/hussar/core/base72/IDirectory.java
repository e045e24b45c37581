/*
 * Contract for counting and listing a node's child models by type, optionally recursing.
 */
package com.dormetia.hussar.core.base72;

import java.util.ArrayList;

public interface IDirectory {
    int countChildModel(int modelType,boolean isRecursion);
    ArrayList<IDirectory> listChildModel(int modelType,boolean isRecursion);
}
