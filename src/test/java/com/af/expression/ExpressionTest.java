/*
 * Builds expression trees by hand with the helpers e and c and evaluates each one through a
 * Delegate, passing names and values to run as alternating pairs.
 */
package com.af.expression;

import static com.af.expression.ExpressionType.*;
import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class ExpressionTest {
    private static Expression e(ExpressionType type, Object value, Expression... children) {
        return new Expression(type, value, children);
    }

    private static Expression c(Object value) {
        return e(Constant, value);
    }

    private static Object run(Expression root, Object... nameValues) {
        Map<String, Object> params = new HashMap<>();
        // Arguments alternate name then value, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put((String) nameValues[i], nameValues[i + 1]);
        }
        return new Delegate(root).invoke(params);
    }

    @Test
    public void arithmeticAndComparisons() {
        Expression product = e(Multiply, null, e(Subtract, null, c(7), c(2)), c(3));
        // (7 - 2) * 3 = 15, then 15 / 5 = 3 and 3 % 2 = 1; the result is a BigDecimal, hence the
        // toString comparison.
        assertEquals("1", run(e(Modulo, null, e(Divide, null, product, c(5)), c(2))).toString());
        assertEquals(true, run(e(Equal, null, c(1), c(1.0))));
    }

    @Test
    public void logicConditionsAndText() {
        Expression test = e(And, null, e(Not, null, c(false)), e(Or, null, c(false), c(true)));
        // not false is true and false or true is true, so Condition takes the Concat branch and
        // yields "a" + 1.
        assertEquals("a1", run(e(Condition, null, test, e(Concat, null, c("a"), c(1)), c("no"))));
    }

    @Test
    public void parametersLatestCallWins() {
        Delegate read = new Delegate(e(Identy, "a"));
        assertEquals(1, read.invoke(Collections.singletonMap("a", 1)));
        // Invoking the same Delegate again must see the second map's value, not the first.
        assertEquals(2, read.invoke(Collections.singletonMap("a", 2)));
        Expression assign = e(Comma, null, e(Assign, "b", e(Identy, "a")), e(Param, null));
        // Param returns the whole names map, which by then holds b, copied from a.
        assertEquals(3, ((Map<?, ?>) run(assign, "a", 3)).get("b"));
    }

    @Test
    public void jsonPropertiesAndIndexes() {
        Expression json = e(Json, null, e(Attr, "x", e(Array, null, c(1), c(2))));
        assertEquals(2, run(e(ArrayIndex, null, e(Property, "x", json), c(1))));
        Expression[] bodies = {e(Property, "y", json), c("thrown")};
        Delegate missing = new Delegate(e(Try, bodies));
        // Property y is missing, so it throws and the Try returns the handler's constant.
        assertEquals("thrown", missing.invoke());
        missing.CanJsonPropertyChoise = true;
        // With the flag set, the missing key yields null instead of throwing.
        assertNull(missing.invoke());
    }

    @Test
    public void methodCalls() {
        // Add produces BigDecimal 1, which call converts to int for substring(1, 3).
        assertEquals("el", run(e(Call, "substring", c("hello"), e(Add, null, c(0), c(1)), c(3))));
        assertEquals(2, run(e(Call, "indexOf", c("hello"), c("l"))));
    }

    @Test
    public void sequencesAndLoops() {
        Expression add = e(Assign, "s", e(Add, null, e(Identy, "s"), e(Identy, "i")));
        Expression sum = e(Comma, null, e(For, "i", e(Identy, "list"), add), e(Identy, "s"));
        // s goes 0 + 1 = 1, then 1 + 2 = 3, both as BigDecimal.
        assertEquals("3", run(sum, "s", 0, "list", Arrays.asList(1, 2)).toString());
    }

    @Test
    public void tryCatch() {
        Expression fail = e(Divide, null, c(1), c(0));
        // Dividing by zero throws ArithmeticException, which the Catch binds as ex and returns.
        Object caught = run(e(Try, new Expression[] {fail, e(Catch, "ex", e(Identy, "ex"))}));
        assertTrue(caught instanceof ArithmeticException);
        // A null handler swallows the failure and yields null.
        assertNull(run(e(Try, new Expression[] {fail, null})));
        assertEquals(1, run(e(Try, new Expression[] {e(Identy, "a"), c(0)}), "a", 1));
    }
}
