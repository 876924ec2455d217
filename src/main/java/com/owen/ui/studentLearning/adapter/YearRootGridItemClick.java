/*
 * Receives the 0-based month position of a tapped year-grid cell.
 */
package com.owen.ui.studentLearning.adapter;

public interface YearRootGridItemClick {

    void itemClick(int position);
}
