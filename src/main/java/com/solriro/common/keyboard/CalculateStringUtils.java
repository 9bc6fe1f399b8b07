/*
 * Evaluates arithmetic text with a recursive-descent parser that eval builds as an anonymous
 * object. Its fields pos and ch hold the cursor and current character, and every parse method
 * reads and advances them. parse reads the first character, parses one expression and rejects any
 * leftover input. The helpers check text for operators and turn display symbols into the
 * characters the parser reads.
 */
package com.solriro.common.keyboard;

public class CalculateStringUtils {
    public static final String SIN = "sin";
    public static final String COS = "cos";
    public static final String TAN = "tan";
    public static final String SQRT = "sqrt";

    public static final char LEFT_BRACKET = '(';
    public static final char RIGHT_BRACKET = ')';
    public static final char ADD = '+';
    public static final char SUB = '-';
    public static final char MUL = '*';
    public static final char DIV = '/';
    /**
     * parseFactor uses this character as the exponent operator through Math.pow.
     */
    public static final char FACTORIAL = '^';
    public static final char POINT = '.';
    public static final char ZERO = '0';
    public static final char NINE = '9';
    public static final char EMPTY = ' ';
    public static final char A = 'a', Z = 'z';

    public static double eval(final String str) {
        return new Object() {
            // pos starts at -1 so the first nextChar lands on index 0; ch becomes -1 once the
            // cursor passes the end.
            int pos = -1, ch;

            boolean eat(int charToEat) {
                while (ch == ' ') nextChar();
                if (ch == charToEat) {
                    nextChar();
                    return true;
                }
                return false;
            }

            void nextChar() {
                ch = (++pos < str.length()) ? str.charAt(pos) : -1;
            }

            double parse() {
                nextChar();
                double x = parseExpression();
                // A parse that stops early leaves pos inside the text; for "2)" the parse stops at
                // ')' with pos 1 < 2, so this throws "Unexpected: )".
                if (pos < str.length()) throw new RuntimeException("Unexpected: " + (char) ch);
                return x;
            }

            // Grammar:
            // expression = term | expression `+` term | expression `-` term
            // term = factor | term `*` factor | term `/` factor
            // factor = `+` factor | `-` factor | `(` expression `)`
            //        | number | functionName factor | factor `^` factor

            double parseExpression() {
                double x = parseTerm();
                // The loop keeps the left operand, so operators group to the left: "8-3-2" gives
                // (8-3)-2 = 3.
                for (; ; ) {
                    if (eat(ADD)) x += parseTerm(); // addition
                    else if (eat(SUB)) x -= parseTerm(); // subtraction
                    else return x;
                }
            }

            double parseTerm() {
                double x = parseFactor();
                for (; ; ) {
                    if (eat(MUL)) x *= parseFactor(); // multiplication
                    else if (eat(DIV)) x /= parseFactor(); // division
                    else return x;
                }
            }

            double parseFactor() {
                if (eat(ADD)) return parseFactor(); // unary plus
                // Unary minus wraps a whole factor, including its exponent: "-2^2" gives -(2^2) =
                // -4.
                if (eat(SUB)) return -parseFactor(); // unary minus

                double x;
                // startPos is taken after any unary signs, so the substrings below hold only
                // digits or letters.
                int startPos = this.pos;
                if (eat(LEFT_BRACKET)) { // parentheses
                    x = parseExpression();
                    // The eat result is ignored, so a missing closing bracket is accepted: "(2+3"
                    // gives 5.
                    eat(RIGHT_BRACKET);
                } else if ((ch >= ZERO && ch <= NINE) || ch == POINT)  { // numbers
                    while ((ch >= ZERO && ch <= NINE) || ch == POINT) nextChar();
                    // The scan accepts any number of points, so "1.2.3" reaches parseDouble and
                    // throws NumberFormatException.
                    x = Double.parseDouble(str.substring(startPos, this.pos));
                } else if (ch >= A && ch <= Z) { // functions
                    while (ch >= A && ch <= Z) nextChar();
                    String func = str.substring(startPos, this.pos);
                    // The argument is a single factor, so "sin30" and "sin(30)" both work; angles
                    // are in degrees, so sin 30 gives 0.5.
                    x = parseFactor();
                    if (func.equals(SQRT)) x = Math.sqrt(x);
                    else if (func.equals(SIN)) x = Math.sin(Math.toRadians(x));
                    else if (func.equals(COS)) x = Math.cos(Math.toRadians(x));
                    else if (func.equals(TAN)) x = Math.tan(Math.toRadians(x));
                    else throw new RuntimeException("Unknown function: " + func);
                } else {
                    throw new RuntimeException("Unexpected: " + (char) ch);
                }

                // The exponent is parsed by a recursive parseFactor, so powers group to the right:
                // "2^3^2" gives 2^9 = 512.
                if (eat(FACTORIAL)) x = Math.pow(x, parseFactor()); // exponentiation

                return x;
            }
        }.parse();
    }

    public static boolean isHaveOperate(String string) {
        // Returns true if any of + - / * appears anywhere in the text, so a lone negative number
        // such as "-5" also counts.
        return string.contains(String.valueOf(ADD))
                || string.contains(String.valueOf(SUB))
                || string.contains(String.valueOf(DIV))
                || string.contains(String.valueOf(MUL));
    }

    /**
     * Maps display symbols to parser input; for example "1,5×2" becomes "1.5*2".
     */
    public static String transform2calculate(String originValue) {
        return originValue.replace("×", "*")
                .replace("÷", "/")
                .replace(",", ".");
    }
}
