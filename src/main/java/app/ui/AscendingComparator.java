/*
 * Orders Integers smallest first by their natural compareTo. NumberSortThread passes itself in
 * when it sorts results.
 */
package app.ui;

import java.util.Comparator;

public class AscendingComparator implements Comparator<Integer> {
    public final NumberSortThread ns;

    public AscendingComparator(NumberSortThread ns){
        this.ns=ns;
    }
    @Override
    public int compare(Integer o1, Integer o2) {
        return o1.compareTo(o2);
    }
}
