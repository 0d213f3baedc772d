/*
 * Splits search text into tokens and returns them as a list or array, keeping double-quoted
 * phrases together without their quotes. It also puts a leading zero on short barcode reads when
 * the EAN-13 feature toggle is on.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.service.FeatureToggleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchUtils {

    /**
     * The quoted alternative is tried first, so ["red car" blue] yields "red car" and blue. A
     * quote left unclosed, as in ["abc], stays in its token.
     */
    private static Pattern searchTokenPattern = Pattern.compile("(\\\"[^\\\"]+\\\")|([^ ]+)");

    /**
     * Only one zero is added, so 12 digits become 13 but 11 become 12. answer must not be null.
     */
    public static String addZeroInAnswerWhenContainsZeroInStartBarcodeRead(Context context, String answer) {
        FeatureToggleService featureToggleService = new FeatureToggleService(context);

        // Para leitura de códigos de barras do tipo EAN-13 os códigos verdadeiros tem tamanho final 13 digitos numéricos,
        // porém, caso o primeiro digito seja 0, a camera sempre faz a leitura excluindo ele,
        // adicionando novamente o 0 nesses casos
        if (featureToggleService.getFeatureToggle().isUseReadBarcodeWithBarcodeTypeEAN13() && answer.length() < 13)
            answer = "0" + answer;

        return answer;
    }

    public static List<String> formatSearchText(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            // Null or empty text yields a single empty token.
            return Arrays.asList("");
        }

        List<String> tokens = new ArrayList<>();

        // Text of only spaces passes the check above but matches nothing, so it yields an empty
        // list.
        Matcher matcher = searchTokenPattern.matcher(searchText);

        if (matcher != null) {
            while (matcher.find()) {
                String token = matcher.group();
                if (token.startsWith("\"") && token.endsWith("\"")) {
                    // Every quote in the token is removed, not only the outer pair.
                    token = token.replaceAll("\"", "");
                }

                tokens.add(token);
            }
        }

        return tokens;
    }

    public static String[] searchTextFormatted(String searchText) {
        List<String> textSearch = formatSearchText(searchText);

        // The array holds the same tokens in the same order as the list.
        String[] textFormatted = new String[textSearch.size()];
        for (int index = 0; index < textSearch.size(); index++) {
            textFormatted[index] = textSearch.get(index);
        }
        return textFormatted;
    }
}
