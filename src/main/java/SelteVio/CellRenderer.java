/*
 * Renders table cells with their text centered; the alignment is set once in the constructor, and
 * everything else is left to DefaultTableCellRenderer.
 */
package SelteVio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class CellRenderer extends DefaultTableCellRenderer {
    public CellRenderer() {
        super();
        // center the text
        this.setHorizontalAlignment(SwingConstants.CENTER);
    }
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // Delegates unchanged, so selection and focus colours still come from the default
        // renderer.
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
