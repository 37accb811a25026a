/*
 * Empty marker interface that gives listeners a shared type.
 */
package com.br.belvavan.ad.sd.common.adlistener;

public interface CommonListener {
}
