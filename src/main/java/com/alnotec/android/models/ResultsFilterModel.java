/*
 * Describes one filter: its id, an unavailable flag, a two-dimensional grid of option strings and
 * the index of the selected row. A hand-written comparison checks the id and every option cell
 * against another filter.
 */
package com.alnotec.android.models;

/**
 * Filter schema to apply to venue tags
 */
public class ResultsFilterModel {

    public String id;
    public boolean unavailable;
    public String[][] options;
    public int selectedIndex;

    /**
     * Compares the ids first, then the options row by row and cell by cell. If obj2.options is
     * null, only the ids decide. A null this.options against a non-null obj2.options gives false,
     * because its length is taken as -1.
     */
    public boolean equalsResultsFilterModel(ResultsFilterModel obj2) {
        boolean result;
        result = this.id.equals(obj2.id);
        if (result && (obj2.options) != null) {
            int thisLength = options == null ? -1 : options.length;
            int objLength = obj2.options.length;
            result = (thisLength == objLength);
            if (result) {
                for (int optionsIndex = 0; optionsIndex < thisLength; optionsIndex++) {
                    int innerLength = options[optionsIndex].length;
                    result = (innerLength == obj2.options[optionsIndex].length);
                    if (result) {
                        for (int queryIndex = 0; queryIndex < innerLength; queryIndex++) {
                            // Two cells match when both are null or both hold equal strings. If
                            // only one is null they differ: ["x","y"] against ["x",null] fails on
                            // the second cell.
                            if (options[optionsIndex][queryIndex] != null && obj2.options[optionsIndex][queryIndex] != null) {
                                result = options[optionsIndex][queryIndex].equals(obj2.options[optionsIndex][queryIndex]);
                            } else if (options[optionsIndex][queryIndex] == null && obj2.options[optionsIndex][queryIndex] == null) {
                                result = true;
                            } else {
                                result = false;
                            }
                            if (!result) {
                                break;
                            }
                        }
                    }
                    // A mismatch in any row ends the outer loop too, so result stays false.
                    if (!result) {
                        break;
                    }
                }
            }
        }
        return result;
    }
}
