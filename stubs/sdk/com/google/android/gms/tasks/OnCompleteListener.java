// Stand-in for the Play services Tasks API's OnCompleteListener: told once a Task is complete.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<T> {
    void onComplete(@NonNull Task<T> task);
}
