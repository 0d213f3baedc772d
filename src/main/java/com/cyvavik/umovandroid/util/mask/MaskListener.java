package com.cyvavik.umovandroid.util.mask;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.EditText;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Implementação para aplicação e remoção de máscaras em um {@link EditText}
 */

public class MaskListener {

    private NumberFormat currencyFormat;
    private DecimalFormat decimalFormat;
    private String maskPattern, previousValue = "";
    private EditText editText;
    private boolean skipNextTextChange, useMonetaryOrDecimalMask;

    private UMovUtils utils;
    private Field field;

    private FeatureToggle featureToggle;
    private NumberFormat monetaryOrDecimalFormat;

    /**
     * The phone mask is picked by digit count: exactly 10 unmasked digits use the short form, any
     * other count uses the 11-digit form.
     */
    public static String phoneMaskTenDigits = "(##) ####-####", phoneMaskElevenDigits = "(##) #####-####";
    public static String cnpjMask = "##.###.###/####-##";
    public static String cpfMask = "###.###.###-##";

    /**
     * @param maskPattern Deve ser usado caracteres especiais para especificar uma máscara, sendo que cada posição
     *                    numérica que deseja ser preenchida, substitua pela caractere '#' e para cada caracterer
     *                    non-numeric use-o no pattern.<br><br>
     *                    Exemplo:<br>
     *                    Seu campo tem mascara do tipo '111.111.111.11' da forma que no campo não terá os caracteres
     *                    delimitadores inseridos, então passe um pattern como '###.###.###.##'<br>
     *                    Ao escrever no campo ele automaticamente será preenchido conforme você digita.<br>
     *                    Obs.: Poderia ser usado '. (ponto)', '/', '-' ou qualquer outro caractere.<br>
     *                    <br>
     *                    Para remover a máscara da String use {@link #unmask(String)}.
     * @param editText    {@link EditText} a ser aplicado a máscara.
     * @param useMonetaryOrDecimalMask indica se o campo usa máscara de valor monetário ou decimal em vez de um pattern.
     */
    public MaskListener(String maskPattern, EditText editText, boolean useMonetaryOrDecimalMask) {
        this.maskPattern = maskPattern;
        this.editText = editText;
        this.useMonetaryOrDecimalMask = useMonetaryOrDecimalMask;

        // Read once at construction, so a later toggle change does not affect an existing
        // listener.
        this.featureToggle = new FeatureToggleService(UMovApplication.getInstance()).getFeatureToggle();
        this.utils = new UMovUtils(UMovApplication.getInstance());
    }

    /**
     * Numeric constructor: the pattern is empty and the monetary/decimal flag is forced on; the
     * field must be non-null because the formats below read its decimal size and mask type.
     */
    public MaskListener(EditText editText, Field field) {
        this("", editText, true);
        this.field = field;

        this.monetaryOrDecimalFormat = getMonetaryOrDecimalFormat();

        this.currencyFormat = getCurrencyFormat(this.field);
        this.decimalFormat = getDecimalFormat(this.field, Locale.getDefault());
    }

    /**
     * Minimum and maximum fraction digits are equal, so a value always shows exactly
     * getDecimalSize() decimals, padded with zeros or rounded.
     */
    private NumberFormat getMonetaryOrDecimalFormat() {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(field.getDecimalSize());
        numberFormat.setMaximumFractionDigits(field.getDecimalSize());
        return numberFormat;
    }

    /**
     * Cases 5 and 6 fix the locale; any other mask value falls back to the device's default
     * currency locale.
     */
    private NumberFormat getCurrencyFormatAccordingMask(Field field){
        switch (field.getApplyMask()){

            case 5: // real
                return NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

            case 6: // dólar
                return NumberFormat.getCurrencyInstance(new Locale("en", "US"));

            default:
                return NumberFormat.getCurrencyInstance();
        }
    }

    private String getCurrencySymbol(Field field){
        switch (field.getApplyMask()){

            case 5: // real
                return "R$ ";

            case 6: // dólar
                return "US$ ";

            default:
                return "";
        }
    }

    private static String getPhoneMaskType(String strOriginal) {
        if (strOriginal.length() == 10) return phoneMaskTenDigits;
        return phoneMaskElevenDigits;
    }

    /**
     * Método para aplicar a regex de mascara nas strings de acordo com o TipoMask do Campo;
     */
    public static String applyMask(Field field, String value){
        // Separators are stripped first so that masking an already masked value does not duplicate
        // them.
        String maskAnterior;
        maskAnterior = unmask(value);

        if (field.isApplyCNPJMask())
            value = mask(cnpjMask, maskAnterior);

        if (field.isApplyCPFMask())
            value = mask(cpfMask, maskAnterior);

        if (field.isApplyPhoneMask())
            value = mask(getPhoneMaskType(maskAnterior), maskAnterior);

        // Later masks overwrite earlier ones, so password wins over CPF/CNPJ/phone, and case masks
        // run last on whatever remains.
        if (field.isApplyPasswordMask())
            value = "******";

        if (field.isApplyLowercaseMask())
            value = MaskLowercase.Companion.mask(value);

        if (field.isApplyUppercaseMask())
            value = MaskUppercase.Companion.mask(value);

        return value;
    }

    /**
     * Pega uma String original e formata-a conforme o pattern para mascara<br>
     *     <br>
     *
     * @param maskPattern Uma string contendo o pattern (padrão) a ser aplicado a mascara.
     * @param strOriginal String a ser aplicado a mascara
     * @return A String originalmente aplicada ao pattern.
     */
    public static String mask(String maskPattern, String strOriginal) {
        // Each '#' consumes one input character and other pattern characters are copied as-is;
        // when input runs out the loop stops, so trailing literals after the last filled '#' are
        // dropped. Example: "###.###" with "1234" gives "123.4". Extra input beyond the pattern is
        // ignored.
        if (strOriginal.isEmpty()) return "";

        char[] mask = maskPattern.toCharArray();
        String masked = "";
        int i = 0;

        for (char m : mask) {
            if (m != '#') {
                masked += m;
                continue;
            }
            try {
                masked += strOriginal.charAt(i);
            } catch (Exception e) {
                break;
            }
            i++;
        }

        return masked;
    }

    /**
     * Pega uma String original e remove vários caracteres inseridos durante a mascaragem
     * conforme o pattern para mascara.
     * <p>
     *
     * @param strValor String a ser removida as máscaras
     * @return A String originalmente aplicada ao pattern.
     */
    public static String unmask(String strValor) {
        return unmask(strValor, false);
    }

    /**
     * Pega uma String original e remove vários caracteres inseridos durante a mascaragem
     * conforme o pattern para mascara.
     * <p>
     *
     * @param strValor String a ser removida as máscaras
     * @return A String originalmente aplicada ao pattern.
     */
    public static String unmask(String strValor, boolean isPhoneField) {
        // The phone variant also strips '+'; both variants remove only the listed separators, so
        // letters and other symbols remain.
        if (isPhoneField)
            return strValor.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "").replaceAll("[ ]", "").replaceAll("[+]", "");
        else
            return strValor.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "").replaceAll("[ ]", "");
    }

    public static String unmaskCurrency(String strValor){
        // The bracket forms are character classes, so every 'R', '$', 'U', 'S' and space is
        // removed individually, along with all commas and dots.
        return strValor.replaceAll("[R$ ]", "").replaceAll("[US$ ]", "").replaceAll("[,]", "").replaceAll("[.]", "");
    }

    public String applyCurrencyMask(Field field, FieldHistorical historical) {
        String textoOrigem = historical.getValue();

        if (field.useMonetaryOrDecimalMask())
            return applyMaskCurrency(textoOrigem, field);
        else
            return textoOrigem;
    }

    public String applyDecimalMask(Field field, FieldHistorical historical) {
        String textoOrigem = historical.getValue();

        if (field.useDecimalNumericMask()){
            return applyMaskDecimal(textoOrigem, field);
        }else
            return textoOrigem;
    }

    /**
     * Limpa todo o conteúdo de dentro do {@link EditText} inserido no construtor.
     */
    public void clearEditText() {
        editText.setText("");
    }

    /**
     * Formats a stored value; unlike the text-change handlers it sets no text, so it leaves their
     * skipNextTextChange alone.
     */
    protected String applyMaskCurrency(String text, Field field) {  // Usada para aplicar a mascara monetária em textos de históricos do campo
        if (featureToggle.isEnableNewNumericSectionFieldBehavior()) {
            String formattedCurrencyValue = this.getFormattedDecimalValue(text);

            if (field.useMonetaryMask() && !TextUtils.isEmpty(formattedCurrencyValue)){
                formattedCurrencyValue = field.getFormattedCurrencySymbol() + formattedCurrencyValue;
            }

            return formattedCurrencyValue;

        } else {

            String originalText = text.toString();

            boolean isDotOrCommaPresent = (originalText.contains(".") || originalText.contains(","));

            // Removing all separators turns "12,34" into "1234", which the division by 100
            // restores as 12.34; input without separators is read as cents as well.
            if (isDotOrCommaPresent) originalText = unmaskCurrency(originalText);

            try {
                BigDecimal parsed = new BigDecimal(originalText)
                        .divide(new BigDecimal(100));

                // The filter keeps only digits, separators, minus and the characters of the
                // currency symbols, removing any other locale-specific characters.
                return getCurrencyFormat(field).format(parsed).replaceAll("[^\\d\\,\\.,R$ ,US$ ,\\-]", "");


            } catch (NumberFormatException e) {
                return "";
            }
        }
    }

    protected String applyMaskDecimal(String textoOrigem, Field field) {
        if (featureToggle.isEnableNewNumericSectionFieldBehavior()){
            String formattedDecimalValue = getFormattedDecimalValue(textoOrigem);
            return formattedDecimalValue;

        } else {
            String text = textoOrigem;

            boolean isDotOrCommaPresent = (text.contains(".") || text.contains(","));
            if(isDotOrCommaPresent) text = unmaskCurrency(text);


            try {
                BigDecimal parsed = new BigDecimal(text)
                        .divide(new BigDecimal(getDividerAccordingDecimalsLenghtOfField((field.getDecimalSize())).second));

                return getDecimalFormat(field).format(parsed).replaceAll("[^\\d\\,\\.,R$ ,US$ ,\\-]", "");

            } catch (NumberFormatException e) {
                e.printStackTrace();
                return "";
            }
        }
    }


    public NumberFormat getCurrencyFormat(Field field) {
        currencyFormat = getCurrencyFormatAccordingMask(field);
        // The cast assumes the currency instance is a DecimalFormat; the symbol and both prefixes
        // are overridden so a negative value reads like "R$ -1,00" rather than the locale default.
        DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat)currencyFormat).getDecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol(getCurrencySymbol(field));
        ((DecimalFormat)currencyFormat).setDecimalFormatSymbols(decimalFormatSymbols);
        ((DecimalFormat)currencyFormat).setNegativePrefix(getCurrencySymbol(field) + "-");
        ((DecimalFormat)currencyFormat).setPositivePrefix(getCurrencySymbol(field));

        return currencyFormat;
    }

    /**
     * Retorna uma string com um zero para cada casa decimal do field atual<br><br>
     * Exemplo:<br>
     *     -> Se a field.getDecimalSize(3) retornará uma String = 000<br>
     *     -> Se a field.getDecimalSize(4) retornará uma String = 0000<br>
     *     -> Se a field.getDecimalSize(2) retornará uma String = 00
     * */
    public String getZeroOnDecimalPlace(Field field){
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < field.getDecimalSize(); i++){
            str.append("0");
        }

        return str.toString();
    }

    protected DecimalFormat getDecimalFormat(Field field, Locale locale) {
        // Example: decimal size 3 gives "###0.000###", always three decimals and up to three more
        // optional ones.
        String pattern = "###0." + getZeroOnDecimalPlace(field) + getDividerAccordingDecimalsLenghtOfField((field.getDecimalSize())).first;

        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        decimalFormat.applyPattern(pattern);

        return decimalFormat;
    }

    public String getFormattedDecimalValue(String originalText) {
        BigDecimal bigDecimal = utils.parseToBigDecimal(field, originalText);

        // A null from parsing means the text is not a number, shown as empty.
        if (bigDecimal == null) return "";

        return monetaryOrDecimalFormat.format(bigDecimal);
    }

    public DecimalFormat getDecimalFormat(Field field) {
        // Built once and cached; later calls ignore a different field argument.
        if (decimalFormat == null) this.decimalFormat = getDecimalFormat(field, Locale.getDefault());

        return decimalFormat;
    }

    /**
     * Sizes other than 1, 3 and 4, including 0 and 2, all map to 100 and two optional digits.
     */
    private Pair<String, Integer> getDividerAccordingDecimalsLenghtOfField(int decimalSize){
        if (decimalSize == 1)
            return new Pair<>("#", 10);

        else if(decimalSize == 3)
            return new Pair<>("###", 1000);

        else if (decimalSize == 4)
            return new Pair<>("####", 10000);

        else
            return new Pair<>("##", 100);
    }

    public void onTextChangedMask(CharSequence s) {
        String valor = unmask(s.toString());

        // The setText below fires this callback again; the flag makes that echo only record the
        // value instead of reformatting in a loop.
        if (skipNextTextChange) {
            previousValue = valor;
            skipNextTextChange = false;
            return;
        }

        // Masking only when the unmasked text grew lets deletions through unchanged, so the user
        // can erase separators.
        if (valor.length() > previousValue.length())
            valor = mask(maskPattern, valor);
        else valor = s.toString();

        skipNextTextChange = true;
        editText.setText(valor);
        // The cursor is moved to the end because replacing the text would otherwise reset it.
        editText.setSelection(valor.length());
    }

    public void onTextChangedMaskCurrency(String s, Field field) {
        if (featureToggle.isEnableNewNumericSectionFieldBehavior()){
            try {
                String formattedCurrencyValue = this.getFormattedDecimalValue(s);

                if (field.useMonetaryMask() && !TextUtils.isEmpty(formattedCurrencyValue)){
                    formattedCurrencyValue = field.getFormattedCurrencySymbol() + formattedCurrencyValue;
                }

                this.editText.setText(formattedCurrencyValue);
                this.editText.setSelection(formattedCurrencyValue.length());

            } catch (Exception e){
                e.printStackTrace();
            }

        } else {

            if (skipNextTextChange) {
                skipNextTextChange = false;
                return;
            }

            skipNextTextChange = true;


            boolean isDotOrCommaPresent = (s.contains(".") || s.contains(","));
            if (isDotOrCommaPresent) {
                s = unmaskCurrency(s);
                // A 4-character unmasked value in a 3-size field overflows; unless the current
                // text starts with '0', the last digit is dropped from the current value, keeping
                // the field at its size.
                boolean containsNumericalValuesBeteween109and999 = s.length() > 3 && field.getFieldSize() == 3;
                if (containsNumericalValuesBeteween109and999) {
                    String previousValueWithoutMask = unmaskCurrency(editText.getText().toString());
                    // charAt(0) assumes the current text is not empty after unmasking.
                    char firstChar = previousValueWithoutMask.charAt(0);

                    boolean startsWithZero = firstChar == '0';
                    if (!startsWithZero) s = previousValueWithoutMask.substring(0, previousValueWithoutMask.length() - 1);

                }
            }

            try {
                BigDecimal parsed = new BigDecimal(s)
                        .divide(new BigDecimal(100));

                // Uses the format built in the constructor, so this path requires the Field
                // constructor.
                String formatted = currencyFormat.format(parsed).replaceAll("[^\\d\\,\\.\\-,R$ ,US$ ]", "");

                editText.setText(formatted);
                editText.setSelection(editText.getText().length());
            } catch (NumberFormatException e) {
                //No action
            }
        }
    }

    public void onTextChangedMaskDecimal(String s, Field field) {
        if (featureToggle.isEnableNewNumericSectionFieldBehavior()){
            try {
                String formattedCurrencyValue = this.getFormattedDecimalValue(s);

                this.editText.setText(formattedCurrencyValue);
                this.editText.setSelection(formattedCurrencyValue.length());

            } catch (Exception e){
                e.printStackTrace();
            }

        } else {

            if (skipNextTextChange) {
                skipNextTextChange = false;
                return;
            }

            skipNextTextChange = true;

            boolean isDotOrCommaPresent = (s.contains(".") || s.contains(","));
            if (isDotOrCommaPresent) s = unmaskCurrency(s);


            try {
                BigDecimal parsed = new BigDecimal(s)
                        .divide(new BigDecimal(getDividerAccordingDecimalsLenghtOfField((field.getDecimalSize())).second));

                // decimalFormat is set only by the Field constructor or getDecimalFormat; with the
                // string constructor it is null here.
                String formatted = decimalFormat.format(parsed).replaceAll("[^\\d\\,\\.,R$ ,US$ ,\\-]", "");

                editText.setText(formatted);
                editText.setSelection(editText.getText().length());

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isUseMonetaryOrDecimalMask() {
        return useMonetaryOrDecimalMask;
    }
}
