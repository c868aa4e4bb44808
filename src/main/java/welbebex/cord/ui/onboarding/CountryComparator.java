/*
 * Orders locales by country name as shown in the default display language, using plain String
 * comparison, so case and accents follow code-unit order.
 */
package welbebex.cord.ui.onboarding;

import java.util.Comparator;
import java.util.Locale;

/**
 * Compares two locales by their display country name.
 */
class CountryComparator implements Comparator {
    final CountryPickerDialog controller;

    CountryComparator(CountryPickerDialog controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Object a, Object b) {
        // Raw Comparator: any argument that is not a Locale throws ClassCastException here.
        return compareCountries((Locale) a, (Locale) b);
    }

    public int compareCountries(Locale a, Locale b) {
        return a.getDisplayCountry().compareTo(b.getDisplayCountry());
    }
}
