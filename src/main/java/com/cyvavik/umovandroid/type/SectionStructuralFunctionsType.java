/*
 * Maps each structural function a section can have to the text identifier that stands for it, with
 * an empty identifier meaning no structural function.
 */
package com.cyvavik.umovandroid.type;

public enum SectionStructuralFunctionsType {
    WITHOUT_STRUCTURAL_FUNCTION(""),
    SEARCH_ITEMS_STRUCTURAL_FUNCTION("search_items"),
    PAYMENT_STRUCTURAL_FUNCTION("payment"),
    CREATE_TASK_FOR_SCHEDULING("nova_agenda");

    private String identifier;

    SectionStructuralFunctionsType(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
