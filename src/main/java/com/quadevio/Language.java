package com.quadevio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A classe Language possibilita recuperar valores de parâmetros de um idioma específico. Estes valores estão
 * dispostos em arquivos com a extensão properties e devem estar localizados na pasta /properties do classpath,
 * sendo que a nomenclatura deve ser como por exemplo lang-pt.properties
 * As opções de idioma disponíveis são descritas pelo enum Lang
 */
public class Language {

    /**
     * The constant names also form the file suffix in lower case, so PT loads
     * /properties/lang-pt.properties.
     */
    public enum Lang {
        ES, PT, US
    }

    private static Properties properties = null;
    private static Lang langDefault = Lang.PT;
    private static Lang language;

    /**
     * Carregar o arquivo com base na linguagem
     *
     * @throws IOException
     */
    private static void loadFile() throws IOException {
        try {
            // Properties are loaded once and cached; clear() resets them together with language so
            // the next get reloads.
            if (properties != null) {
                return;
            }
            properties = new Properties();
            try (InputStream file = LogMessage.class.getResourceAsStream("/properties/lang-" +
                    language.toString().toLowerCase() + ".properties")) {
                properties.load(file);
            }
        } catch (Exception e) {
            // Nothing is cached, so the next get tries the file again.
            properties = null;
            e.printStackTrace();
            System.out.println(new File("src/main/resources").
                    getAbsolutePath() + "/lang-" + language.toString().toLowerCase() + ".properties");
            throw new IOException("Arquivo nÃ£o encontrado");
        }
    }

    /**
     * Recuperar a lingua com base na variável de ambiente e validar se o valor está contido em
     * Lang
     *
     * @throws IOException
     */
    private static void loadLanguage() throws IOException {
        String regiao = null;

        // The language is resolved once, and later changes to the "lang" system property have no
        // effect until clear().
        if (language != null) {
            return;
        }
        try {
            // A missing "lang" property (getProperty returns null) and an unknown name (valueOf
            // throws) both fall back to PT.
            regiao = System.getProperty("lang").toUpperCase();
            language = Lang.valueOf(regiao);
        } catch (Exception e) {
            language = langDefault;
        }
    }

    /**
     * Recuperar o valor de um parâmetro no idioma configurado
     *
     * @param property Nome do parâmetro no arquivo de acordo com idioma
     * @return Valor do parâmetro
     * @throws IOException
     */
    public static String get(String property) throws IOException {
        // Order matters: the language must be set before loadFile builds the file name from it.
        loadLanguage();
        loadFile();
        return properties.getProperty(property);
    }

    protected static void clear() {
        properties = null;
        language = null;
    }
}
