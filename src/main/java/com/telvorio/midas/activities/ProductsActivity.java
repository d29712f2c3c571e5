package com.telvorio.midas.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ProductsActivity extends AppCompatActivity {
}
