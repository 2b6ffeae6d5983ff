package com.af.expression;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds itself to every node under the root so nodes evaluate against objectNames.
 */
public class Delegate {
    public boolean CanJsonPropertyChoise = false;
    public Map<String, Object> objectNames = new HashMap<>();
    private final Expression exp;

    public Delegate(Expression exp) {
        this.exp = exp;
    }

    public Object invoke() {
        return invoke(new HashMap<String, Object>(8));
    }

    /**
     * Each call replaces objectNames with the given map and rebinds the tree first, so nodes
     * always see the latest call's parameters.
     */
    public Object invoke(Map<String, Object> params) {
        objectNames = params;
        exp.delegate = this;
        putDelegate(exp);
        return exp.invoke();
    }

    private void putDelegate(Expression parent) {
        // a Try node keeps its try and catch bodies in its value, not among its children
        if (parent.type == ExpressionType.Try) {
            Expression[] exps = (Expression[]) parent.value;
            if (exps[0] != null) {
                exps[0].delegate = this;
                putDelegate(exps[0]);
            }
            if (exps[1] != null) {
                exps[1].delegate = this;
                putDelegate(exps[1]);
            }
        }
        for (Expression child : parent.children) {
            if (child == null) {
                continue;
            }
            child.delegate = this;
            putDelegate(child);
        }
    }

    public Expression getExp() {
        return exp;
    }
}
