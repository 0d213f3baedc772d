package com.cyvavik.umovandroid.model;

/**
 * Address returned by the ViaCEP postcode service; the field names are the service's JSON keys.
 */
public class ViaCepAddress {

    /**
     * The Portuguese names must stay as they are, because each one has to match the service's JSON
     * key.
     */
    private String cep;
    private String logradouro;
    private String bairro;
    private String localidade;
    private String uf;

    public String getCep() {
        return cep;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getBairro() {
        return bairro;
    }

    public String getLocalidade() {
        return localidade;
    }

    public String getUf() {
        return uf;
    }
}
