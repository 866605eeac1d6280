/*
 * Turns a JVM method descriptor and a method name into a readable signature, so
 * "(I[Ljava/lang/String;)V" with "run" becomes "void run(int,String[])". convert takes the text
 * between the parentheses. preprocessSignature adds a ';' after each primitive code, so that
 * splitting on ';' gives one token per parameter. getType maps each token into the shared
 * parameters list, and getConvertedSignature joins them after the return type. Class names are cut
 * down to the part after the last '/'.
 */
package com.cydevia.check.report.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignatureConverter {

    /**
     * Maps the one-letter JVM primitive codes to Java type names; preprocessSignature also uses it
     * to spot where a primitive parameter ends.
     */
    protected Map simpleType = new HashMap();

    protected List parameters = new ArrayList();

    protected String signature;

    protected String method;

    public SignatureConverter(String signature, String method) {

        simpleType.put("Z", "boolean");
        simpleType.put("B", "byte");
        simpleType.put("S", "short");
        simpleType.put("I", "int");
        simpleType.put("J", "long");
        simpleType.put("F", "float");
        simpleType.put("D", "double");
        simpleType.put("C", "char");
        simpleType.put("V", "void");

        this.signature = signature;
        this.method = method;
    }

    /**
     * Clears the list first, so that calling convert again does not add to earlier results. With
     * "()V" the split yields one empty token, which getType turns into "", giving "void a()".
     */
    public String convert() {
        this.parameters.clear();
        int start = signature.indexOf("(");
        int end = signature.indexOf(")");
        String paramString = signature.substring(start + 1, end);
        paramString = preprocessSignature(paramString);
        String[] params = paramString.split(";");
        for (int i = 0; i < params.length; i++) {
            processParameter(params[i]);
        }
        String returnType = getReturnType(signature);
        return getConvertedSignature(returnType, this.method);
    }

    /**
     * Gives every parameter a trailing ';'. For example, "I[Ljava/lang/String;J" becomes
     * "I;[Ljava/lang/String;J;". Array brackets are not primitive codes, so they stay attached to
     * the type they precede. String.split then drops the trailing empty token.
     */
    protected String preprocessSignature(String paramString) {
        StringBuffer res = new StringBuffer();
        boolean isObject = false;
        for (int i = 0; i < paramString.length(); i++) {
            char ch = paramString.charAt(i);
            if (ch == ';') {
                isObject = false;
                res.append(";");
            } else if ((ch == 'L') && (!isObject)) {
                isObject = true;
                res.append("L");
            } else if (isObject) {
                res.append(Character.toString(ch));
            } else if (!isObject) {
                String simpleTyp = (String) this.simpleType.get(Character.toString(ch));
                res.append(Character.toString(ch));
                if (simpleTyp != null) {
                    res.append(";");
                }
            }
        }
        return res.toString();
    }

    protected String getConvertedSignature(String returnType, String method) {
        StringBuffer result = new StringBuffer();
        result.append(returnType).append(" ").append(method).append("(");
        for (Iterator it = this.parameters.iterator(); it.hasNext();) {
            String par = (String) it.next();
            result.append(par);
            if (it.hasNext()) {
                result.append(",");
            }
        }
        result.append(")");
        return result.toString();
    }

    /**
     * Drops a trailing ';' and then takes the text after the last ')'; for example,
     * "()Ljava/lang/String;" gives "String", and "(I)V" gives "void".
     */
    protected String getReturnType(String signature) {

        String res = signature;
        if (signature.charAt(signature.length() - 1) == ';') {
            res = signature.substring(0, signature.length() - 1);
        }

        res = getType(res.substring(res.lastIndexOf(")") + 1));

        return res;
    }

    /**
     * Counts every '[' as one array dimension and maps the text after the last '['. It then adds
     * one "[]" per dimension, so "[[Ljava/lang/Object" becomes "Object[][]" and "[I" becomes
     * "int[]".
     */
    protected String getType(String param) {
        int index = 0;
        int count = 0;
        String type = null;
        if ("".equals(param)) {
            type = "";
        } else {
            while ((index = param.indexOf("[", index)) != -1) {
                count++;
                index++;
            }

            if (count != 0) {
                param = param.substring(param.lastIndexOf("[") + 1);
            }

            if (this.simpleType.containsKey(param)) {
                type = (String) this.simpleType.get(param);
            } else {
                int in = param.lastIndexOf("/");
                type = param.substring(in + 1, param.length());

            }
            while (count-- > 0) {
                type = new StringBuffer().append(type).append("[]").toString();
            }
        }
        return type;
    }

    protected void processParameter(String param) {
        this.parameters.add(getType(param));

    }

    /**
     * Prints "void a(ObjLect[][],TreeMap,int[],int[][][],Object[])"; the L inside "ObjLect" shows
     * that class-name letters are not taken as type codes.
     */
    public static void main(String[] args) {
        SignatureConverter conv = new SignatureConverter("([[Ljava/lang/ObjLect;Ljava/lang/TreeMap;[I[[[I[Ljava/lang/Object;)V", "a");
        System.out.println(conv.convert());
    }
}
