/*
 * Evaluates a tree of typed nodes recursively: invoke switches on the node type, evaluates
 * children through child and combines their results. Arithmetic and ordering turn each operand
 * into a BigDecimal through its string form, so Integer, Double and BigDecimal values mix. Names
 * live in the objectNames map of each node's delegate. Identy and Param read it, while Assign, For
 * and a Try with a Catch write to it, so later nodes see earlier writes. Call reaches Java methods
 * by reflection, and Try keeps its body and handler in value rather than in children.
 */
package com.af.expression;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A node of an expression tree; the README tells what value and children hold for each type.
 */
public class Expression {
    public ExpressionType type;
    public Object value;
    public Expression[] children;
    /**
     * Must be set before invoking any node that reads or writes names, checks a property's flag or
     * catches an error.
     */
    public Delegate delegate;

    public Expression(ExpressionType type, Object value, Expression... children) {
        this.type = type;
        this.value = value;
        this.children = children;
    }

    /**
     * Evaluates this node against its delegate's objectNames.
     */
    public Object invoke() {
        switch (type) {
            case Constant: return value;
            case Identy: return delegate.objectNames.get(value);
            case Param: return delegate.objectNames;
            case Assign: {
                Object result = child(0);
                delegate.objectNames.put((String) value, result);
                return result;
            }
            case Add: return number(0).add(number(1));
            case Subtract: return number(0).subtract(number(1));
            case Multiply: return number(0).multiply(number(1));
            // DECIMAL64 rounds non-terminating quotients such as 1/3 to 16 digits instead of
            // throwing, but a zero divisor still throws ArithmeticException.
            case Divide: return number(0).divide(number(1), MathContext.DECIMAL64);
            case Modulo: return number(0).remainder(number(1));
            case GreaterThan: return number(0).compareTo(number(1)) > 0;
            case GreaterThanOrEqual: return number(0).compareTo(number(1)) >= 0;
            case LessThan: return number(0).compareTo(number(1)) < 0;
            case LessThanOrEqual: return number(0).compareTo(number(1)) <= 0;
            case Equal: return equal();
            case NotEqual: return !equal();
            case Concat: return String.valueOf(child(0)) + child(1);
            case Not: return !(Boolean) child(0);
            case And: return (Boolean) child(0) && (Boolean) child(1);
            case Or: return (Boolean) child(0) || (Boolean) child(1);
            case Condition: return (Boolean) child(0) ? child(1) : child(2);
            case Json: {
                Map<String, Object> map = new LinkedHashMap<>();
                for (Expression attr : children) {
                    // Each child is an Attr whose value is the key and whose invoke yields its
                    // value child; a repeated key keeps the last value, in the position of its
                    // first insertion.
                    map.put((String) attr.value, attr.invoke());
                }
                return map;
            }
            case Attr: return child(0);
            case Array: {
                List<Object> list = new ArrayList<>();
                for (Expression item : children) {
                    list.add(item.invoke());
                }
                return list;
            }
            case ArrayIndex: return ((List<?>) child(0)).get(((Number) child(1)).intValue());
            case Property: {
                Map<?, ?> map = (Map<?, ?>) child(0);
                // A key that is present with a null value returns null without throwing; a missing
                // key throws unless the delegate's CanJsonPropertyChoise is set, and then get
                // yields null.
                if (!map.containsKey(value) && !delegate.CanJsonPropertyChoise) {
                    throw new RuntimeException("No property " + value);
                }
                return map.get(value);
            }
            case Call: return call();
            case For:
                for (Object item : (Iterable<?>) child(0)) {
                    // The loop variable overwrites any same-named entry and still holds the last
                    // item after the loop; the body's results are discarded.
                    delegate.objectNames.put((String) value, item);
                    child(1);
                }
                return null;
            case Comma:
            case Catch: {
                Object result = null;
                for (Expression item : children) {
                    result = item.invoke();
                }
                return result;
            }
            case Try: return tryCatch();
        }
        throw new IllegalStateException(type.name());
    }

    private Object child(int index) {
        return children[index].invoke();
    }

    private BigDecimal number(int index) {
        return new BigDecimal(child(index).toString());
    }

    private boolean equal() {
        Object left = child(0);
        Object right = child(1);
        if (left instanceof Number && right instanceof Number) {
            // Numbers compare by value, so 1 and 1.0 are equal here, although Objects.equals would
            // reject an Integer against a Double.
            return new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString())) == 0;
        }
        return Objects.equals(left, right);
    }

    /**
     * Calls the first public method of this name and argument count that takes the arguments.
     */
    private Object call() {
        Object target = child(0);
        Object[] args = new Object[children.length - 1];
        for (int i = 0; i < args.length; i++) {
            args[i] = child(i + 1);
        }
        // The order of getMethods is unspecified, so the first same-arity overload that accepts
        // the arguments wins: for indexOf with the String "l", indexOf(int) refuses it and
        // indexOf(String) runs.
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(value) || method.getParameterCount() != args.length) {
                continue;
            }
            Object[] actual = args.clone();
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                // Only primitive int parameters get this conversion, which lets a BigDecimal from
                // Add feed substring(int, int).
                if (types[i] == int.class && args[i] instanceof Number) {
                    actual[i] = ((Number) args[i]).intValue();
                }
            }
            try {
                return method.invoke(target, actual);
            } catch (IllegalArgumentException e) {
                // this overload refuses the arguments; try the next
            } catch (ReflectiveOperationException e) {
                // Here the method itself threw, wrapped in InvocationTargetException, or could not
                // be accessed, so the search stops instead of trying another overload.
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("No method " + value);
    }

    private Object tryCatch() {
        Expression[] exps = (Expression[]) value;
        try {
            // value holds two expressions, the body at index 0 and the handler at index 1, and
            // either may be null.
            return exps[0] == null ? null : exps[0].invoke();
        } catch (RuntimeException e) {
            if (exps[1] == null) {
                return null;
            }
            if (exps[1].type == ExpressionType.Catch) {
                // Binding the exception under the Catch node's name lets its children read it
                // through Identy.
                delegate.objectNames.put((String) exps[1].value, e);
            }
            return exps[1].invoke();
        }
    }
}
