/*
 * Sorts service type ids in place into a fixed display order: 5 first, then 1, 3 and 2. The two
 * methods apply the same rule, one to string keys and one to Integer ids, so both kinds of list
 * end up in matching order.
 */
package com.alnotec.android.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServiceTypeUtil {

    // Orders service types 5, 1, 3, then 2
    public static void orderServiceTypes(List<String> serviceTypes) {
        // Collections.sort reorders the caller's list in place. The comparator decides mostly from
        // lhs and checks rhs only to place 1 and 3 after the values ahead of them; for example,
        // compare("3", "1") returns 1, so "1" sorts first.
        Collections.sort(serviceTypes, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        // A switch on a String calls hashCode on lhs, so a null element throws
                        // NullPointerException.
                        switch (lhs) {
                            case "5":
                                return -1;

                            case "1":
                                return rhs.equals("5") ? 1 : -1;

                            case "3":
                                return rhs.equals("1") || rhs.equals("5") ? 1 : -1;

                            case "2":
                                return 1;
                        }
                        return 0;
                    }
                }
        );
    }

    // Orders service types 5, 1, 3, then 2
    public static void orderIntegerServiceTypes(List<Integer> serviceTypes) {
        Collections.sort(serviceTypes, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        // Comparing Integer with int literals unboxes lhs and rhs, so a null
                        // element throws NullPointerException.
                        if (lhs == 5) {
                            return -1;
                        } else if (lhs == 1) {
                            return rhs == 5 ? 1 : -1;
                        } else if (lhs == 3) {
                            return rhs == 1 || rhs == 5 ? 1 : -1;

                        } else
                            return lhs == 2 ? 1 : 0;
                    }
                }
        );

    }
}
