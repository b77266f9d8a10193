// Stand-in for the theme library's model (not served by any registry): the envelope of every answer.
package com.monti.lib.kika.model;

public class ResultData<T> {
    public T data;
}
