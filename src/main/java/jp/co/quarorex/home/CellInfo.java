/*
 * Describes a touched or targeted grid cell: its position, span, occupancy and drag coordinates,
 * plus vacant regions found around it. findAllVacantCells fills vacantCells through
 * CellLayout.collectVacantCells. findVacantCell then picks a region for a requested span and, by
 * default, returns every VacantCell to the shared pool. Callers passing recycle false must call
 * recycleVacantCells themselves to return those cells.
 */
package jp.co.quarorex.home;

import android.content.Context;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.View;

import java.util.ArrayList;

final class CellInfo implements ContextMenu.ContextMenuInfo {
        View cell;
        int cellX;
        int cellY;
        int spanX;
        int spanY;
        int rowCount;
        boolean occupied;
        int dragX;
        int dragY;
        int tempX;
        int tempY;
        final ArrayList vacantCells = new ArrayList(100);
        final Rect tmpRect = new Rect();

        void recycleVacantCells() {
            final ArrayList cells = this.vacantCells;
            final int count = cells.size();

            for (int i = 0; i < count; i++) {
                ((VacantCell)cells.get(i)).recycle();
            }

            // Cleared after recycling so the list holds no cells that the pool may hand out again.
            cells.clear();
        }

        boolean findVacantCell(int[] vacant, int spanX2, int spanY2) {
            return findVacantCellImpl(vacant, spanX2, spanY2, true);
        }

        boolean findVacantCellImpl(int[] vacant, int spanX2, int spanY2,
                boolean recycle) {
            final ArrayList cells = this.vacantCells;
            final int count = cells.size();

            boolean found = false;
            // The cell's own span is checked first. For example, a 2x2 cell at (1,3) asked for 1x2
            // yields vacant {1,3} unless a vacant region below matches.
            if (this.spanX >= spanX2 && this.spanY >= spanY2) {
                vacant[0] = this.cellX;
                vacant[1] = this.cellY;
                found = true;
            }

            for (int i = 0; i < count; i++) {
                final VacantCell cell = (VacantCell)cells.get(i);
                // An exact span match overrides the cell's own position.
                if (cell.spanX == spanX2 && cell.spanY == spanY2) {
                    vacant[0] = cell.cellX;
                    vacant[1] = cell.cellY;
                    found = true;
                    break;
                }
            }

            // the first cell large enough takes precedence over the results above
            for (int i = 0; i < count; i++) {
                final VacantCell cell = (VacantCell)cells.get(i);
                if (cell.spanX >= spanX2 && cell.spanY >= spanY2) {
                    vacant[0] = cell.cellX;
                    vacant[1] = cell.cellY;
                    found = true;
                    break;
                }
            }

            if (recycle) {
                recycleVacantCells();
            }

            return found;
        }

        /**
         * occupied 配列から空きセルを収集する
         *
         * @param context context
         * @param occupied2 occupied 配列（y * rxc + x の順）
         * @param rxc x 方向のセル数
         * @param cxr y 方向のセル数
         */
        void findAllVacantCells(Context context, boolean[] occupied2, int rxc, int cxr) {
            if ((this.cellX >= 0) && (this.cellY >= 0)) {
                // Indexed [x][y] from the flat y*rxc+x layout; for example, with rxc 4,
                // occupied2[6] becomes OCCUPIED_TEMP[2][1].
                boolean[][] OCCUPIED_TEMP = new boolean[rxc][cxr];

                for (int y = 0; y < cxr; y++) {
                    for (int x = 0; x < rxc; x++) {
                        OCCUPIED_TEMP[x][y] = occupied2[(y * rxc + x)];
                    }
                }

                CellLayout.collectVacantCells(context, this, this.cellX, this.cellY, rxc, cxr,
                        OCCUPIED_TEMP);
            } else {
                // A negative cell position means no cell. Drag X and temp X are set to
                // Integer.MIN_VALUE, and any earlier vacant cells go back to the pool.
                this.dragX = Integer.MIN_VALUE;
                this.tempX = Integer.MIN_VALUE;
                recycleVacantCells();
            }
        }

        @Override
        public String toString() {
            // Prints the view's class rather than the view, or "null" when no view is set.
            return "Cell[view=" + (this.cell == null ? "null" : this.cell.getClass())
                + ", x=" + this.cellX + ", y=" + this.cellY + "]";
        }
    }
