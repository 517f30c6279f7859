/*
 * Holds the only two DistanceUnit instances, since the constructor is private. Each unit keeps a
 * conversion table keyed by unit. fromSymbol maps "mi" and "km" to these constants; any other
 * symbol, null included, falls back to MILES.
 */
package com.talrelin.android.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Class whose constants represent distance units (miles and kilometers).
 */
@SuppressWarnings("all")
public final class DistanceUnit {

	public static final DistanceUnit KILOMETERS,
		MILES;

	static {
		KILOMETERS = new DistanceUnit("km");
		MILES = new DistanceUnit("mi");
		// Each unit maps every unit to the factor that turns a value in the owning unit into the
		// key unit, so MILES to KILOMETERS is 1.609344.
		MILES.putConversion(KILOMETERS, 1.609344);
		MILES.putConversion(MILES, 1.0);
		KILOMETERS.putConversion(MILES, 0.621371192237334);
		KILOMETERS.putConversion(KILOMETERS, 1.0);
	}

	public static DistanceUnit fromSymbol(final String symbol) {
		return MILES.symbol.equals(symbol)
			? MILES
			: KILOMETERS.symbol.equals(symbol)
			? KILOMETERS
			: MILES;
	}

	private final Map conversionFactors;
	private final String symbol;

	private DistanceUnit(final String symbol) {
		this.conversionFactors = new HashMap();
		this.symbol = symbol;
	}

	private void putConversion(final DistanceUnit unit, final double factor) {
		conversionFactors.put(unit, factor);
	}

	public final String getSymbol() {
		return symbol;
	}

	public final String format(final DistanceUnit toUnit, final double value) {
		// Converts a value given in toUnit into this unit and labels it with this unit's symbol.
		// Example: KILOMETERS.format(MILES, 1000) looks up 1.609344 and gives "1,609.3 km".
		// Because the locale is null, no localization is applied, so the grouping mark is always
		// ',' and the decimal mark is always '.'.
		final double factor = (Double) toUnit.conversionFactors.get(this);
		final String formatted = String.format(
			(java.util.Locale) null,
			"%,.1f %s",
			factor * value,
			this.symbol
		);
		return formatted;
	}

	@Override
	public final boolean equals(final Object obj) {
		return obj instanceof DistanceUnit && hashCode() == obj.hashCode();
	}

	@Override
	public final int hashCode() {
		return symbol.hashCode();
	}
}
