package com.af.expression;

/// <summary>
///     表达式树的节点类型
///     <para> Node types that can occur in <see cref="Expression" /> tree. </para>
/// </summary>
public enum ExpressionType {
    /// <summary>
    ///     一个大于运算。
    ///     <para>
    ///         A "greater than" comparison.
    ///     </para>
    /// </summary>
    GreaterThan,

    /// <summary>
    ///     一个大于或等于运算。
    ///     <para>
    ///         A "greater than or equal to" comparison.
    ///     </para>
    /// </summary>
    GreaterThanOrEqual,

    /// <summary>
    ///     一个小于运算。
    ///     <para>
    ///         A "less than" comparison.
    ///     </para>
    /// </summary>
    LessThan,

    /// <summary>
    ///     一个小于或等于运算。
    ///     <para>
    ///         A "less than or equal to" comparison.
    ///     </para>
    /// </summary>
    LessThanOrEqual,

    /// <summary>
    ///     一个相等比较。
    ///     <para>
    ///         An equality comparison.
    ///     </para>
    /// </summary>
    Equal,

    /// <summary>
    ///     一个不等比较。
    ///     <para>
    ///         An inequality comparison.
    ///     </para>
    /// </summary>
    NotEqual,

    /// <summary>
    ///     加法运算。
    ///     <para>
    ///         An addition operation.
    ///     </para>
    /// </summary>
    Add,

    /// <summary>
    ///     算术减法操作。
    ///     <para>
    ///         An arithmetic subtraction.
    ///     </para>
    /// </summary>
    Subtract,

    /// <summary>
    ///     算术乘法运算。
    ///     <para>
    ///         A multiplication operation.
    ///     </para>
    /// </summary>
    Multiply,

    /// <summary>
    ///     一个算术除运算。
    ///     <para>
    ///         An arithmetic division.
    ///     </para>
    /// </summary>
    Divide,

    /// <summary>
    ///     一种算术余数运算。
    ///     <para>
    ///         An arithmetic remainder calculation.
    ///     </para>
    /// </summary>
    Modulo,

    /// <summary>
    ///     一个字符串连接操作。
    ///     <para>
    ///         A string concatenation operation.
    ///     </para>
    /// </summary>
    Concat,

    /// <summary>
    ///     一个否定运算。
    ///     <para>
    ///         A negation operation.
    ///     </para>
    /// </summary>
    Not,

    /// <summary>
    ///     逻辑与运算。
    ///     <para>
    ///         A logical AND operation.
    ///     </para>
    /// </summary>
    And,

    /// <summary>
    ///     逻辑或运算。
    ///     <para>
    ///         A logical OR operation.
    ///     </para>
    /// </summary>
    Or,

    /// <summary>
    ///     常数值。
    /// </summary>
    Constant,

    /// <summary>
    ///     标识符
    /// </summary>
    Identy,

    /// <summary>
    ///     获取属性。
    /// </summary>
    Property,

    Json,

    Array,

    /// <summary>
    ///     获取特性。
    /// </summary>
    Attr,

    ArrayIndex,

    /// <summary>
    ///     函数调用。
    ///     <para>
    ///         A function call.
    ///     </para>
    /// </summary>
    Call,

    For,

    Comma,

    Assign,

    Condition,

    /**
     * A Try node's value is an Expression array: slot 0 holds the try body and slot 1 the catch
     * body, and either may be null.
     */
    Try,
    Catch,

    Param
}
