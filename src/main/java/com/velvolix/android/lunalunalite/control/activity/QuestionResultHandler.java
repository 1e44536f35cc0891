/*
 * Handler that turns messages into UI actions on QuestionResultActivity. Message 1 shows the
 * question, and message 3 opens dialog 99. Message 2 carries an ErrorCode in obj: no error reloads
 * the question, an invalid version opens dialog 99, and every other code shows a toast. Other
 * message values do nothing.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.common.ErrorCode;
import com.jingqi.dayima.R;

final class QuestionResultHandler extends Handler {
    final QuestionResultActivity resultActivity;

    QuestionResultHandler(QuestionResultActivity questionResultActivity) {
        resultActivity = questionResultActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
          case 1:
              resultActivity.showQuestion();
              break;
          case 2:
              // obj must hold an ErrorCode; a null would pass the check below and then make the
              // switch throw a NullPointerException.
              ErrorCode errorCode = (ErrorCode) message.obj;
              if (errorCode != ErrorCode.APP_ERROR_CODE_NO_ERROR) {
                  switch (errorCode) {
                    // A version error opens the same dialog 99 as message 3 instead of showing a
                    // toast.
                    case APP_ERROR_CODE_INVALID_VERSION_ERROR:
                        resultActivity.showDialog(99);
                        break;
                    case APP_ERROR_CODE_SERVER_MENTENANCE:
                        // Maintenance and other failures use a long toast, while invalid-answer
                        // and connection failures use a short one.
                        Toast.makeText(resultActivity,
                                R.string.str_toast_luna_cafe_server_failure,
                                Toast.LENGTH_LONG).show();
                        break;
                    case APP_ERROR_CODE_INVALID_ANSWER_ERROR:
                        Toast.makeText(resultActivity,
                                R.string.str_toast_luna_cafe_invalid_answer_failure,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case APP_ERROR_CODE_OTHER_ERROR:
                        Toast.makeText(resultActivity,
                                R.string.str_toast_luna_cafe_other_failure,
                                Toast.LENGTH_LONG).show();
                        break;
                    case APP_ERROR_CODE_CONNECTION_ERROR:
                        Toast.makeText(resultActivity,
                                R.string.str_toast_luna_cafe_answer_failure,
                                Toast.LENGTH_SHORT).show();
                        break;
                    // Codes not listed above get the same short answer-failure toast as a
                    // connection error.
                    default:
                        Toast.makeText(resultActivity,
                                R.string.str_toast_luna_cafe_answer_failure,
                                Toast.LENGTH_SHORT).show();
                        break;
                  }
              } else {
                  // Only when there is no error is the question reloaded.
                  QuestionResultActivity.reloadQuestion(resultActivity);
              }
              break;
          case 3:
              resultActivity.showDialog(99);
              break;
          default:
              break;
        }

        super.handleMessage(message);
    }
}
