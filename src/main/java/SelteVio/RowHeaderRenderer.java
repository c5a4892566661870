/*
 * Renders list entries as labels styled like a table's column header, so a JList can serve as a
 * row header beside that table.
 */
package SelteVio;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

class RowHeaderRenderer extends JLabel implements ListCellRenderer {
    RowHeaderRenderer(JTable jTable) {
         
        JTableHeader header = jTable.getTableHeader();
        // A JLabel is not opaque by default; without this the header background colour would not
        // be painted.
        setOpaque(true);
        setBorder(UIManager.getBorder(
                "TableHeader.cellBorder"));
        setHorizontalAlignment(CENTER);
        setForeground(header.getForeground());
        setBackground(header.getBackground());
        setFont(header.getFont());        
    }
    
    @Override
    public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, 
            boolean cellHasFocus) {
        setText((value == null) ? "" : value.toString());        
        return this;
    }
}
