/*
 * List model giving row-header labels for eight aux outputs; setSize changes how many rows the
 * list reports.
 */
package SelteVio;

import javax.swing.AbstractListModel;

class RowHeaderListModel extends AbstractListModel {
    String headers[] = {
                    "aux out 1",
                    "aux out 2",
                    "aux out 3",
                    "aux out 4",
                    "aux out 5",
                    "aux out 6",
                    "aux out 7",
                    "aux out 8"
        };
        /**
         * Must stay at most eight, the label count, since getElementAt indexes headers directly.
         */
        int nRows = 8;
        
        public void setSize(int rows) {
            nRows = rows;
        }
        
        public int getSize() { return nRows; }
        public Object getElementAt(int index) {
            return headers[index];
        }
    }
