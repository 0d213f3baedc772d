/*
 * Turns operand text such as "$F{12,ab}" into Operand objects by reflection. A static setup pass
 * walks availableOperands once. It files each class under its FormulaOperandToken or
 * FormulaOperandFirstArgFilter value and caches its FormulaOperandArg fields by argument index.
 * parseOperand splits the text into a type and arguments, picks the class by type or else by first
 * argument, creates it with the no-argument constructor, and writes each argument into the field
 * with the matching index. It then attaches the parser's context, TaskExecutionManager and owner
 * expression; arguments whose field type is Operand are parsed recursively by a fresh parser and
 * also recorded as nested operands.
 */
package com.cyvavik.umovandroid.lib.expressions.operand;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.connector.ConnectorOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.constantOperand.ConstantOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.customEntity.CustomEntityOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.device.DeviceOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.AddressFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.AlternativeIdFromCurrentActivityTaskOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CMC7FunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CNPJFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CPFFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CTEFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CheckerDigitFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CheckinStartTimeOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CheckoutDistanceOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.ConcatenateSectionFieldFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.ConvertNumberToTimeFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CountSelectedListElementsFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentActivityTaskFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentDateFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentDayOfMonthFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentDayOfWeekFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentGeopositionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentHourOfDayFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentMinuteFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentMonthFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentSecondFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentSectionFieldFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentSectionFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentTimeFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CurrentYearFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CustomEntityMultipleFilterFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.EmailFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.EmptyFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.FullLocationAddressOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.FullPersonAddressOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.LinearDistanceBetweenCoordinatesFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.ListElementsWithAnswerFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.LocationGeocoordinateFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.ModuleFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.SectionFieldMaxFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.SectionFieldMinFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.SectionFieldSumFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.SplitFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.TaskTrackingFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.group.GroupOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.location.LocationOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.person.PersonOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.subgroup.SubgroupOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.task.TaskOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.taskType.TaskTypeOperand;
import com.cyvavik.umovandroid.lib.vo.ExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Vector;

/**
 * Instances hold only the context and manager handed to each operand they build; the lookup tables
 * are static and shared by all instances.
 */
public class OperandParser {

    /**
     * Registry of the operand classes the parser can produce; a class left out of this array can
     * never be matched. It is declared above the static block so it is already filled when the
     * loaders read it, since static initializers run in textual order.
     */
    private static final Class<?>[] availableOperands = new Class[]{
            ConstantOperand.class,
            FieldOperand.class,
            ItemOperand.class,
            TaskOperand.class,
            LocationOperand.class,
            PersonOperand.class,
            CustomEntityOperand.class,
            ConnectorOperand.class,
            DeviceOperand.class,
            CurrentSecondFunctionOperand.class,
            CurrentMinuteFunctionOperand.class,
            CurrentHourOfDayFunctionOperand.class,
            CurrentDayOfMonthFunctionOperand.class,
            CurrentMonthFunctionOperand.class,
            CurrentYearFunctionOperand.class,
            CurrentDateFunctionOperand.class,
            CurrentTimeFunctionOperand.class,
            SectionFieldSumFunctionOperand.class,
            LocationGeocoordinateFunctionOperand.class,
            CMC7FunctionOperand.class,
            CurrentActivityTaskFunctionOperand.class,
            CurrentSectionFunctionOperand.class,
            CurrentSectionFieldFunctionOperand.class,
            CNPJFunctionOperand.class,
            CurrentGeopositionOperand.class,
            SectionFieldMaxFunctionOperand.class,
            SectionFieldMinFunctionOperand.class,
            ModuleFunctionOperand.class,
            CPFFunctionOperand.class,
            ConcatenateSectionFieldFunctionOperand.class,
            CountSelectedListElementsFunctionOperand.class,
            AddressFunctionOperand.class,
            CheckinStartTimeOperand.class,
            CheckoutDistanceOperand.class,
            ListElementsWithAnswerFunctionOperand.class,
            CheckerDigitFunctionOperand.class,
            SplitFunctionOperand.class,
            EmailFunctionOperand.class,
            LinearDistanceBetweenCoordinatesFunctionOperand.class,
            EmptyFunctionOperand.class,
            SubgroupOperand.class,
            GroupOperand.class,
            CurrentDayOfWeekFunctionOperand.class,
            ConvertNumberToTimeFunctionOperand.class,
            CustomEntityMultipleFilterFunctionOperand.class,
            CTEFunctionOperand.class,
            AlternativeIdFromCurrentActivityTaskOperand.class,
            FullLocationAddressOperand.class,
            FullPersonAddressOperand.class,
            TaskTrackingFunctionOperand.class,
            TaskTypeOperand.class
    };

    /**
     * Operand classes keyed by their FormulaOperandToken value, which is compared with the text
     * between "$" and "{".
     */
    private static HashMap<String, Class<?>> operandsClassesByToken;
    /**
     * Operand classes keyed by their FormulaOperandFirstArgFilter value, which must equal the
     * first argument; consulted only when the type token has no entry.
     */
    private static HashMap<String, Class<?>> macrosOperandsClassesByFirstArgument;
    /**
     * For each registered class, its FormulaOperandArg fields keyed by argument position and
     * already made accessible; a class without such fields maps to an empty table.
     */
    private static HashMap<Class<?>, HashMap<Integer, Field>> operandsFieldsByClassAndIndex;

    static {
        // carrega as classes dos operandos no map das classes
        loadOperandsClasses();

        // carrega os campos/propriedades dos operandos, caso seja existam operandos que contenham argumentos
        loadOperandsFields();
        map = new HashMap<>();
    }

    private static HashMap<Class<?>, Annotation[]> map;
    private Context context;
    private TaskExecutionManager taskExecutionManager;

    /**
     * A null context is only logged; the field then stays null and every operand built by this
     * parser gets null as its context.
     */
    public OperandParser(Context context, TaskExecutionManager taskExecutionManager) {
        if (context == null) {
            Log.i("uMov", " ********* context is null");
        } else {
            this.context = context;
        }
        this.taskExecutionManager = taskExecutionManager;
    }

    /**
     * Converts one raw argument to the declared type of its target field: String as is, Long/long
     * and Integer/int by parsing, and Operand by parsing it as a nested operand with a new parser
     * sharing this context and manager. Any other field type yields null. Non-numeric text for a
     * numeric field makes parseLong or parseInt throw NumberFormatException, which
     * injectOperandArgs catches for that argument alone.
     */
    private Object convertStringToType(String value, Class<?> type, ExpressionVO owner) {
        Object returnedObject = null;

        if (type == String.class) {
            returnedObject = value;
        } else if (type == Long.class || type == long.class) {
            returnedObject = Long.parseLong(value);
        } else if (type == Integer.class || type == int.class) {
            returnedObject = Integer.parseInt(value);
        } else if (type == Operand.class) {
            OperandParser operandParser = new OperandParser(context, taskExecutionManager);
            returnedObject = operandParser.parseOperand(value, owner);
        }

        return returnedObject;
    }

    /**
     * Instantiates through the no-argument constructor. A null class (no registry match) or a
     * failing constructor is logged and gives null, which parseOperand replaces with an empty
     * ConstantOperand.
     */
    private Operand createInstanceOfOperandClass(Class<?> operandClass, OperandDescriptor operandDescriptor) {
        Operand operand = null;

        try {
            operand = (Operand) operandClass.newInstance();
        } catch (Exception e) {
            Log.i("uMov", "Can't create the operand of the formula.");
            e.printStackTrace();
        }

        return operand;
    }

    /**
     * Looks up the type token first; only if that misses is the first argument tried as a macro
     * key. For "$M{X;1}", if no class is registered for token "M", the class registered under
     * first argument "X" is used. args has an element 0 here because parseOperandDescriptor pads
     * an empty list with one empty string.
     */
    private Class<?> getClassForOperand(OperandDescriptor operandDescriptor) {
        Class<?> operandClass = null;

        operandClass = operandsClassesByToken.get(operandDescriptor.getType());
        if (operandClass == null) {
            operandClass = macrosOperandsClassesByFirstArgument.get(operandDescriptor.getArgs().get(0));
        }

        return operandClass;
    }

    /**
     * Fills both class tables from annotations. A class carrying FormulaOperandFirstArgFilter goes
     * only into the macro table even if it also has a token; one with neither annotation is in no
     * table and can't be looked up. When two classes share a key, the one later in
     * availableOperands overwrites the earlier.
     */
    private static void loadOperandsClasses() {
        FormulaOperandFirstArgFilter operandFirstArgFilterObj = null;
        FormulaOperandToken operandTokenObj = null;
        operandsClassesByToken = new HashMap<>();
        macrosOperandsClassesByFirstArgument = new HashMap<>();

        for (Class<?> eachOperand : OperandParser.availableOperands) {
            operandFirstArgFilterObj = eachOperand.getAnnotation(FormulaOperandFirstArgFilter.class);
            if (operandFirstArgFilterObj != null) {
                macrosOperandsClassesByFirstArgument.put(operandFirstArgFilterObj.value(), eachOperand);
            } else {
                operandTokenObj = eachOperand.getAnnotation(FormulaOperandToken.class);
                if (operandTokenObj != null) {
                    operandsClassesByToken.put(operandTokenObj.value(), eachOperand);
                }
            }
        }
    }

    /**
     * Caches argument fields per class. getDeclaredFields returns only fields declared on the
     * class itself, so annotated fields inherited from a superclass are not cached. setAccessible
     * lets private fields be written later; a field that can't be made accessible is logged and
     * left out. Two fields with the same index leave only the one seen last.
     */
    private static void loadOperandsFields() {
        Field[] allFieldsFromClass = null;
        HashMap<Integer, Field> eachOperandFields = null;

        OperandParser.operandsFieldsByClassAndIndex = new HashMap<>();

        for (Class<?> eachOperand : OperandParser.availableOperands) {
            allFieldsFromClass = eachOperand.getDeclaredFields();
            eachOperandFields = new HashMap<>();
            for (Field eachField : allFieldsFromClass) {
                if (eachField.isAnnotationPresent(FormulaOperandArg.class)) {
                    try {
                        eachField.setAccessible(true);
                        eachOperandFields.put(eachField.getAnnotation(FormulaOperandArg.class).value(), eachField);
                    } catch (Exception e) {
                        Log.i("uMov", "Can't add field to field cache");
                        e.printStackTrace();
                    }
                }
            }
            OperandParser.operandsFieldsByClassAndIndex.put(eachOperand, eachOperandFields);
        }

    }

    /**
     * Writes each argument into the field cached for its index: argument 0 into the field
     * annotated 0, and so on. Arguments with no matching field are skipped and fields with no
     * argument keep their defaults. A failure on one argument is logged and the loop moves on, so
     * the remaining arguments are still set.
     */
    public void injectOperandArgs(Operand operandObj, OperandDescriptor operandDescriptor, ExpressionVO owner) {
        HashMap<Integer, Field> operandFields = null;
        Field methodToSet = null;

        if (operandObj != null) {
            try {
                // A class missing from availableOperands has no table here, so this gives null and
                // each argument's field lookup then fails inside the inner catch.
                operandFields = OperandParser.operandsFieldsByClassAndIndex.get(operandObj.getClass());
                Object argFormatted = null;
                for (int eachArgIndex = 0; eachArgIndex < operandDescriptor.getArgs().size(); eachArgIndex++) {
                    try {
                        methodToSet = operandFields.get(eachArgIndex);
                        if (methodToSet != null) {
                            // The cast to String holds because both splitting paths store only
                            // String values in the argument list.
                            argFormatted = this.convertStringToType((String) operandDescriptor.getArgs().get(eachArgIndex), methodToSet.getType(), owner);
                            methodToSet.set(operandObj, argFormatted);

                            // Nested operands are recorded in the parent's list as well as in the
                            // field, in argument order.
                            if (argFormatted != null && argFormatted instanceof Operand) {
                                operandObj.getNestedOperands().add((Operand) argFormatted);
                            }

                        }
                    } catch (Exception e) {
                        Log.i("uMov", "Can't set the value of the arg into the operand of the formula.");
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Log.i("uMov", "Can't inject the args into the Operand object.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Injection runs before the null check, so the empty ConstantOperand fallback receives no
     * arguments; it still gets the context, manager and owner below, so the returned operand is
     * never null.
     */
    public Operand parseOperand(String operandRawDescription, ExpressionVO owner) {
        Operand theOperand = null;
        OperandDescriptor operandDescriptor = this.parseOperandDescriptor(operandRawDescription);

        theOperand = this.createInstanceOfOperandClass(this.getClassForOperand(operandDescriptor), operandDescriptor);
        injectOperandArgs(theOperand, operandDescriptor, owner);

        if (theOperand == null) {
            theOperand = new ConstantOperand("");
        }

        theOperand.setContext(this.context);
        theOperand.setTaskExecutionManager(this.taskExecutionManager);
        theOperand.setOwnerExpression(owner);

        return theOperand;
    }

    /**
     * Text not starting with "$" gets an empty type and its whole text as the sole argument,
     * without splitting; typed text is split on the type's separator. Example: "$F{12,ab}" gives
     * type "F" and args ["12","ab"], while "$X{}" gives type "X" and args [""], because an empty
     * list is padded with one empty string for the first-argument lookup downstream.
     */
    public OperandDescriptor parseOperandDescriptor(String operandRawDescription) {
        OperandDescriptor operandDescriptor = new OperandDescriptor();
        Vector<String> operandArgs = null;
        String splitResult[] = null;

        splitResult = this.splitTypeAndArguments(operandRawDescription);
        operandDescriptor.setType(splitResult[0]);

        if (operandDescriptor.getType().equals("")) {
            operandArgs = new Vector<>();
            operandArgs.addElement(splitResult[1]);
        } else {
            operandArgs = this.splitArguments(splitResult[1], operandDescriptor.getType());
        }
        if (operandArgs.isEmpty())
            operandArgs.addElement("");
        operandDescriptor.setArgs(operandArgs);

        return operandDescriptor;
    }

    /**
     * Type "M" separates arguments with ';' and every other type uses ','; so inside "$M{...}"
     * commas stay part of an argument.
     */
    public Vector splitArguments(String arguments, String operandType) {
        return splitArguments(arguments, operandType.equals("M") ? ';' : ',');
    }

    /**
     * Returns {type, arguments}: the type is the text after "$" up to the first "{", and the
     * arguments are everything after that brace except the last character, which is taken to be
     * the closing "}" without a check. For "$F{12,ab}" this is {"F","12,ab"}. If "$" is present
     * but there is no "{" or it is the last character, both entries stay null.
     */
    public String[] splitTypeAndArguments(String operandRawDescription) {
        String[] retorno = new String[2];
        int realOperandIndex = -1;

        if (operandRawDescription != null && operandRawDescription.startsWith("$")) {
            realOperandIndex = operandRawDescription.indexOf("{");
            if (realOperandIndex != -1 && realOperandIndex < operandRawDescription.length() - 1) {
                retorno[0] = operandRawDescription.substring(1, realOperandIndex);
                retorno[1] = operandRawDescription.substring(realOperandIndex + 1, operandRawDescription.length() - 1);
            }
        } else {
            // tipo em branco para que não faça o parser dos argumentos
            retorno[0] = "";
            retorno[1] = (operandRawDescription == null ? "" : operandRawDescription);
        }

        return retorno;
    }

    /**
     * Splits at top-level separators only, keeping a nested "$...{...}" operand together with its
     * inner separators as one argument. Example with ',': "a,,b" gives ["a","","b"], while a
     * trailing separator adds no empty argument because an empty remainder is dropped at the end.
     */
    public Vector splitArguments(String arguments, char argumentsSeparator) {
        Vector argumentsVector = new Vector();
        int argumentsSeparatorIndex = -1;
        int operandOpening = -1;
        int operandClosing = -1;
        int temporarySeparatorIndex = -1;

        while (arguments != null && arguments.length() > 0 && (argumentsSeparatorIndex = arguments.indexOf(argumentsSeparator)) != -1) {
            // Only a "$" before the first separator marks the current argument as holding a nested
            // operand.
            operandOpening = arguments.indexOf("$");
            // Searching the text cut just after the first separator yields that same first
            // separator position.
            temporarySeparatorIndex = arguments.substring(0, argumentsSeparatorIndex + 1).indexOf(argumentsSeparator);
            if (operandOpening != -1 && operandOpening < temporarySeparatorIndex) {
                // Position of the first "}" anywhere in the remaining text, which the test below
                // compares with the separator to see whether the nested operand ends inside this
                // argument.
                operandClosing = arguments.indexOf("}");
                // Every "{" before the separator is closed before it, so the nested operand closes
                // inside this argument and a plain cut at the separator is enough. This also holds
                // when no "}" exists, since indexOf then gives -1.
                if (operandClosing < argumentsSeparatorIndex
                        && (operandClosing == -1 || areBracesClosed(arguments.substring(0, argumentsSeparatorIndex)))) {
                    argumentsVector.addElement(arguments.substring(0, argumentsSeparatorIndex));
                    arguments = arguments.substring(argumentsSeparatorIndex + 1);
                } else {
                    // The nested operand spans the separator, so it is copied through its first
                    // "{" and then character by character until the matching "}" brings the depth
                    // back to zero. Example: "$I{1,2},5" copies "$I{1,2}", then skips past the
                    // following ',' and leaves "5" as the next argument. Braces must balance in
                    // the remaining text for this scan to stop.
                    StringBuffer tempDescriptor = new StringBuffer(arguments.substring(0, arguments.indexOf("{") + 1));
                    arguments = arguments.substring(arguments.indexOf("{") + 1);
                    int contador = 1;
                    while (contador > 0) {
                        switch (arguments.charAt(0)) {
                            case '{':
                                contador++;
                                break;
                            case '}':
                                contador--;
                                break;
                        }
                        tempDescriptor.append(arguments.charAt(0));
                        arguments = arguments.substring(1);
                    }
                    argumentsVector.addElement(tempDescriptor.toString());
                    // Text between the closing brace and the next separator is dropped; with no
                    // further separator the remainder stays and the final check adds it as its own
                    // argument.
                    int tempIndex = arguments.indexOf(argumentsSeparator);
                    if (tempIndex != -1)
                        arguments = arguments.substring(tempIndex + 1);
                }
            } else {
                // No nested operand begins before the separator, so a plain cut suffices; a "$"
                // later in the text is handled on a later pass.
                argumentsVector.addElement(arguments.substring(0, argumentsSeparatorIndex));
                arguments = arguments.substring(argumentsSeparatorIndex + 1);
            }
        }
        // Whatever follows the last separator, or the whole input when it has no separator,
        // becomes the final argument.
        if (arguments != null && arguments.length() > 0)
            argumentsVector.addElement(arguments);

        return argumentsVector;
    }

    /**
     * Counts "{" as +1 and "}" as -1 across the text and reports closed when the final depth is
     * zero or below: "$I{1}" ends at 0 and gives true, "$I{a{b}" ends at 1 and gives false. Only
     * the final count matters, not the order of the braces.
     */
    private static boolean areBracesClosed(String text) {
        int depth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            }
        }
        return depth <= 0;
    }

}
