package jp.co.quarorex.home;

import android.content.Context;
import android.graphics.Rect;

/**
 * Grid helpers for the cells of a screen.
 */
final class CellLayout {

    private CellLayout() {
    }

    /**
     * Fills info.vacantCells with every free rectangle that contains the cell (x, y), grown
     * column by column and row by row over free cells. occupied is indexed [x][y]. An occupied
     * start cell gives an empty list. The previous list is recycled first.
     */
    static void collectVacantCells(Context context, CellInfo info, int x, int y, int xCount,
            int yCount, boolean[][] occupied) {
        info.recycleVacantCells();

        if (occupied[x][y]) {
            return;
        }

        Rect current = info.tmpRect;
        current.set(x, y, x, y);
        collectVacantCells(current, xCount, yCount, occupied, info);
    }

    private static void collectVacantCells(Rect current, int xCount, int yCount,
            boolean[][] occupied, CellInfo info) {
        addVacantCell(current, info);

        if (current.left > 0) {
            if (isColumnEmpty(current.left - 1, current.top, current.bottom, occupied)) {
                current.left--;
                collectVacantCells(current, xCount, yCount, occupied, info);
                current.left++;
            }
        }

        if (current.right < xCount - 1) {
            if (isColumnEmpty(current.right + 1, current.top, current.bottom, occupied)) {
                current.right++;
                collectVacantCells(current, xCount, yCount, occupied, info);
                current.right--;
            }
        }

        if (current.top > 0) {
            if (isRowEmpty(current.top - 1, current.left, current.right, occupied)) {
                current.top--;
                collectVacantCells(current, xCount, yCount, occupied, info);
                current.top++;
            }
        }

        if (current.bottom < yCount - 1) {
            if (isRowEmpty(current.bottom + 1, current.left, current.right, occupied)) {
                current.bottom++;
                collectVacantCells(current, xCount, yCount, occupied, info);
                current.bottom--;
            }
        }
    }

    private static void addVacantCell(Rect current, CellInfo info) {
        VacantCell cell = VacantCell.obtain();
        cell.cellX = current.left;
        cell.cellY = current.top;
        cell.spanX = current.right - current.left + 1;
        cell.spanY = current.bottom - current.top + 1;
        info.vacantCells.add(cell);
    }

    private static boolean isColumnEmpty(int x, int top, int bottom, boolean[][] occupied) {
        for (int y = top; y <= bottom; y++) {
            if (occupied[x][y]) {
                return false;
            }
        }
        return true;
    }

    private static boolean isRowEmpty(int y, int left, int right, boolean[][] occupied) {
        for (int x = left; x <= right; x++) {
            if (occupied[x][y]) {
                return false;
            }
        }
        return true;
    }
}
