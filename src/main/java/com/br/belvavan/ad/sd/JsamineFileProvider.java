/*
 * Empty subclass of FileProvider, giving this package its own provider class to register.
 */
package com.br.belvavan.ad.sd;

import androidx.core.content.FileProvider;

public class JsamineFileProvider extends FileProvider {
}
