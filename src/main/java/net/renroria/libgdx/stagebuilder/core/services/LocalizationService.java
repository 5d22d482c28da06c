package net.renroria.libgdx.stagebuilder.core.services;

/**
 * Translated texts for the widgets and layouts built by the stage builder.
 */
public interface LocalizationService {

    /**
     * @return the text stored under key.
     */
    public String getString(String key);

    /**
     * @return the text stored under key, formatted with args.
     */
    public String getString(String key, Object... args);
}
