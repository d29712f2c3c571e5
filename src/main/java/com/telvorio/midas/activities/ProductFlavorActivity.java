package com.telvorio.midas.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ProductFlavorActivity extends AppCompatActivity {
    public static final int STATUS_UNAUTHORIZED = 2;
}
