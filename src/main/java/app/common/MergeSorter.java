/*
 * Sorts a range of a BillDetail list in place, in ascending order, with a top-down merge sort
 * keyed on a number parsed from each bill.
 */
package app.common;

import java.util.ArrayList;

import app.model.BillDetail;

public class MergeSorter {

    /**
     * "distance" compares getTariff and "rate" compares getConsumption.
     */
    String sortBy;

    public MergeSorter(String sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * Merges the sorted runs [l, l+n1) and [l+n1, l+n1+n2) through a temporary array, then writes
     * the result back into the same slots. A value that fails to parse counts as 0. On equal
     * values the right run's element goes first, so equal bills may change order.
     */
    private ArrayList<BillDetail> merge(ArrayList<BillDetail> a, int l, int n1, int n2) {
        int n = n1 + n2;
        BillDetail[] tmp = new BillDetail[n];
        int i = 0, j = 0, k = 0;
        double value1 = 0, value2 = 0;
        BillDetail i_Pos, j_Pos;

        while (i < n1 && j < n2) {
            i_Pos = a.get(l + i);
            j_Pos = a.get(l + n1 + j);
            if (sortBy.equals("distance")) {
                try {
                    value1 = Double.parseDouble(i_Pos.getTariff());
                } catch (Exception ex) {
                    value1 = 0.00;
                }
                try {
                    value2 = Double.parseDouble(j_Pos.getTariff());
                } catch (Exception ex) {
                    value2 = 0.00;
                }
                if (value1 < value2)
                    tmp[k++] = a.get(l + (i++));
                else
                    tmp[k++] = a.get(l + n1 + (j++));
            }
            if (sortBy.equals("rate")) {
                try {
                    value1 = Double.parseDouble(i_Pos.getConsumption());
                } catch (Exception ex) {
                    value1 = 0.00;
                }
                try {
                    value2 = Double.parseDouble(j_Pos.getConsumption());
                } catch (Exception ex) {
                    value2 = 0.00;
                }
                if (value1 < value2)
                    tmp[k++] = a.get(l + (i++));
                else
                    tmp[k++] = a.get(l + n1 + (j++));
            }
        }
        while (i < n1)
            tmp[k++] = a.get(l + (i++));
        while (j < n2)
            tmp[k++] = a.get(l + n1 + j++);
        if (n > 0)
            for (i = 0; i < n; i++)
                a.set(l + i, tmp[i]);
        return a;
    }

    /**
     * Sorts the n elements starting at index l; pass l = 0 and n = a.size() for the whole list.
     * Example: n = 5 splits into runs of 2 and 3, each sorted recursively and then merged. Returns
     * the same list it was given.
     */
    public ArrayList<BillDetail> sort(ArrayList<BillDetail> a, int l, int n) {
        int n1, n2;
        if (n > 1) {
            n1 = n / 2;
            n2 = n - n1;
            sort(a, l, n1);
            sort(a, l + n1, n2);
            a = merge(a, l, n1, n2);
        }

        return a;
    }
}
