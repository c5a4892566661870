package SelteVio;

import java.util.Comparator;

class DetectedComparator implements Comparator {
        /**
         * Orders by unit name, ignoring case, then by address, so units of the same name are
         * listed side by side.
         */
        public int compare(Object obj1, Object obj2) {
            // A null comes first, and two nulls are equal.
            if (obj1 == null || obj2 == null) 
                return obj1 == obj2 ? 0 : (obj1 == null ? -1 : 1);
            int byName = ((Detected)obj1).getUnitName().compareToIgnoreCase(((Detected)obj2).getUnitName());
            return byName != 0 ? byName : ((Detected)obj1).getIP().compareTo(((Detected)obj2).getIP());
        }
    }
