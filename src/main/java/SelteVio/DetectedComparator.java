package SelteVio;

import java.util.Comparator;

class DetectedComparator implements Comparator {
        /**
         * Orders by unit name, ignoring case, so "abc" and "ABC" compare equal.
         */
        public int compare(Object obj1, Object obj2) {
            // If either argument is null, the result is -1.
            if (obj1 == null || obj2 == null) 
                return -1;
            return ((Detected)obj1).getUnitName().compareToIgnoreCase(((Detected)obj2).getUnitName());            
        }
    }
