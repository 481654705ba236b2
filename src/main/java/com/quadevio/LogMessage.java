package com.quadevio;

import java.io.IOException;
import java.util.Properties;

/**
 * A classe LogMessage possibilita recuperar valores de parâmetros de um idioma específico. Estes valores estão
 * dispostos em arquivos com a extensão properties e devem estar localizados na pasta /properties do classpath,
 * sendo que a nomenclatura deve ser como por exemplo log-pt.properties
 * As opções de idioma disponíveis são descritas pelo enum Language
 */
public class LogMessage {

    /**
     * The constant names form the file suffix in lower case, so PT loads
     * /properties/log-pt.properties.
     */
    public enum Language {
        ES, PT, US
    }

    private static Properties properties = null;
    private static Language langDefault = Language.PT;
    private static Language language = langDefault;

    /**
     * Carregar o arquivo com base na linguagem
     *
     * @throws IOException
     */
    private static void loadFile() throws IOException {
        try {
            if (properties != null) {
                return;
            }
            properties = new Properties();
            properties.load(LogMessage.class.getResourceAsStream("/properties/log-" +
                    language.toString().toLowerCase() + ".properties"));
        } catch (Exception e) {
            // Any failure is reported as IOException, including a missing resource, where load
            // receives a null stream.
            throw new IOException("Arquivo nÃ£o encontrado");
        }
    }

    /**
     * Recuperar a lingua com base na variável de ambiente e validar se o valor está contido em
     * Language
     *
     * @throws IOException
     */
    private static void loadLanguage() throws IOException {
        String regiao = null;

        if (language != null) {
            return;
        }
        try {
            regiao = System.getProperty("lang").toUpperCase();
            // valueOf throws for any name outside the enum, so the switch only ever sees PT, ES or
            // US.
            switch (Language.valueOf(regiao)) {
                case PT:
                case ES:
                case US:
                    language = Language.valueOf(regiao);
                    break;
            }
        } catch (Exception e) {
            // The error text is looked up through get, so it always comes from the PT log file.
            // When "lang" is absent, regiao is null and the message shows "null".
            language = langDefault;
            throw new IllegalArgumentException(String.format(get("logMessageInvalidLanguage"), regiao));
        }
    }

    /**
     * Recuperar o valor de um parâmetro de log no idioma configurado
     *
     * @param property Nome do parâmetro no arquivo de acordo com idioma
     * @return Valor do parâmetro
     * @throws IOException
     */
    public static String get(String property) throws IOException {
        // Because language is set here, loadLanguage always returns early and the "lang" system
        // property is never consulted on this path.
        language = Language.PT;
        loadLanguage();
        loadFile();
        return properties.getProperty(property);
    }

    protected static void clear() {
        properties = null;
        language = null;
    }
}
