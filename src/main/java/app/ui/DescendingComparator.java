package app.ui;

import java.util.Comparator;

/**
 * Orders Integers largest first by swapping the operands of compareTo. NumberSortThread passes
 * itself in when sorting in descending mode.
 */
public class DescendingComparator implements Comparator<Integer> {
    public final NumberSortThread ns;

    public DescendingComparator(NumberSortThread ns){
        this.ns=ns;
    }
    @Override
    public int compare(Integer o1, Integer o2) {
        return o2.compareTo(o1);
    }
}
