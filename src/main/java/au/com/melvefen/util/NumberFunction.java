/*
 * Strategy interface for a binary arithmetic operation on two Numbers. Each implementation
 * converts both arguments with doubleValue and returns a double, and its toString gives the
 * operation's name.
 */
package au.com.melvefen.util;

public interface NumberFunction<T extends Number> {

	public double doFunction(T arg1, T arg2);

	public static class AddFunction<T extends Number> implements NumberFunction<T> {
		@Override
		public double doFunction(T arg1, T arg2) {
			return arg1.doubleValue() + arg2.doubleValue();
		}

		public String toString() {
			return "Add";
		}
	}

	public static class SubtractFunction<T extends Number> implements NumberFunction<T> {
		@Override
		public double doFunction(Number arg1, Number arg2) {
			return arg1.doubleValue() - arg2.doubleValue();
		}

		public String toString() {
			return "Subtract";
		}
	}

	public static class SetFunction<T extends Number> implements NumberFunction<T> {

		@Override
		public double doFunction(Number arg1, Number arg2) {
			// The first argument is ignored and the result is always the second, e.g.
			// doFunction(5, 9) returns 9.0.
			return arg2.doubleValue();
		}

		public String toString() {
			return "Set";
		}

	}

	public static class MultiplyFunction<T extends Number> implements NumberFunction<T> {
		@Override
		public double doFunction(Number arg1, Number arg2) {
			return arg1.doubleValue() * arg2.doubleValue();
		}

		public String toString() {
			return "Multiply";
		}
	}

	public static class DivideFunction<T extends Number> implements NumberFunction<T> {
		@Override
		public double doFunction(Number arg1, Number arg2) {
			// Division by zero leaves the first value unchanged
			if (arg2.doubleValue() == 0) {
				return arg1.doubleValue();
			}
			// Both operands become doubles first, so the Integers 7 and 2 give 3.5, not 3.
			return arg1.doubleValue() / arg2.doubleValue();
		}

		public String toString() {
			return "Divide";
		}
	}

}
